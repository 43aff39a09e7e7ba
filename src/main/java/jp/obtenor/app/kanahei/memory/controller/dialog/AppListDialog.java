/*
 * Shows a grid of apps that the user toggles by tapping, and on OK reports the package names of
 * the checked ones. The constructor inflates the layout, binds the views and attaches an
 * AppAdapter over the caller's list. Taps flip mChecked on those shared AppInfo objects, and ok()
 * reads the same objects back to build the result. The list reference is stored as given, so the
 * caller's AppInfo items carry the selection state.
 */
package jp.obtenor.app.kanahei.memory.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import jp.obtenor.app.kanahei.memory.R;

public class AppListDialog extends Dialog {
    @InjectView(R.id.grid) GridView mGridView;

    List<AppInfo> mAppInfos;

    private Listener mListener;

    public AppListDialog(Context context, final List<AppInfo> appInfos, Listener listener) {
        super(context, R.style.TransparentDialogTheme);
        mAppInfos = appInfos;
        mListener = listener;

        setContentView(R.layout.dialog_app_list);

        // Binding must come after setContentView because the views are looked up in that content;
        // mGridView stays null until this call returns.
        ButterKnife.inject(this);

        // The resource id is never used as a layout, because getView inflates its own cell, so -1
        // is passed.
        final AppAdapter appAdapter = new AppAdapter(getContext(), -1, appInfos);
        mGridView.setAdapter(appAdapter);
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            // The grid position equals the list index because the adapter wraps this same list.
            // mChecked is a Boolean that is unboxed both here and in getView, so every AppInfo
            // needs it set before it is shown.
            mAppInfos.get(position).mChecked = !mAppInfos.get(position).mChecked;
            // Invalidating makes the grid rebind its visible cells, so the check mark follows the
            // new state.
            appAdapter.notifyDataSetInvalidated();
        });
    }

    @OnClick(R.id.ok)
    void ok() {
        // With no listener the dialog still closes; it just reports nothing.
        if (mListener != null) {
            List<String> packageNames = new ArrayList<>();
            // Packages are collected in list order. For example, checking items 0 and 2 of three
            // yields those two names, and checking none yields an empty list.
            for (AppInfo appInfo : mAppInfos) {
                if (appInfo.mChecked) {
                    packageNames.add(appInfo.mPackageName);
                }
            }
            mListener.onOk(packageNames);
        }
        dismiss();
    }

    class AppAdapter extends ArrayAdapter<AppInfo> {
        LayoutInflater mInflater;

        public AppAdapter(Context context, int resource, List<AppInfo> objects) {
            super(context, resource, objects);
            mInflater = LayoutInflater.from(getContext());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppInfo appInfo = getItem(position);

            ViewHolder holder;
            if (convertView == null) {
                // A new cell gets a ViewHolder stored as its tag, so recycled cells reuse it
                // without another view lookup.
                convertView = mInflater.inflate(R.layout.cell_app, null);
                holder = new ViewHolder();
                ButterKnife.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mImage.setImageDrawable(appInfo.mDrawable);
            holder.mName.setText(appInfo.mName);
            holder.mCheck.setVisibility(appInfo.mChecked ? View.VISIBLE : View.INVISIBLE);

            return convertView;
        }
    }

    class ViewHolder {
        @InjectView(R.id.image) ImageView mImage;
        @InjectView(R.id.name) TextView mName;
        @InjectView(R.id.check) View mCheck;
    }

    public static class AppInfo {
        public String mPackageName;
        public String mName;
        public Drawable mDrawable;
        public Boolean mChecked;
    }

    public interface Listener {
        void onOk(List<String> selectedApps);
    }
}
