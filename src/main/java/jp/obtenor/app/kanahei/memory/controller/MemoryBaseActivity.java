/*
 * Shared base for screens that show a performance class, a ribbon and a three-digit score.
 * onResume makes the indicator views visible and turns the current memory info into
 * mSakusakuPoint. updateViews then draws the class and ribbon for mPerformance and the score
 * digits; mPerformance must be set first, because switching on a null enum throws.
 */
package jp.obtenor.app.kanahei.memory.controller;

import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.InjectViews;

import jp.obtenor.app.kanahei.memory.Define;
import jp.obtenor.app.kanahei.memory.R;
import jp.obtenor.app.kanahei.memory.Util;
import jp.obtenor.app.kanahei.memory.model.Memory;

public abstract class MemoryBaseActivity extends BaseActivity {

  @InjectView(R.id.hantei)
  ImageView mHantei;
  @InjectViews({R.id.hantei_digit_1, R.id.hantei_digit_2, R.id.hantei_digit_3})
  ImageView[] mHanteiDigits;
  @InjectView(R.id.ribbon)
  ImageView mRibbon;

  protected Define.Performance mPerformance;
  protected int mSakusakuPoint = 0;

  @Override
  protected void onResume() {
    super.onResume();

    Memory.MemoryInfo memoryInfo = Memory.getMemoryInfo();
    mHantei.setVisibility(View.VISIBLE);
    mRibbon.setVisibility(View.VISIBLE);
    for (ImageView iv : mHanteiDigits) {
      iv.setVisibility(View.VISIBLE);
    }

    mSakusakuPoint = Util.toSakusakuPoint(memoryInfo);
  }

  protected void updateViews() {
    switch (mPerformance) {
      case A:
        mHantei.setImageResource(R.drawable.hantei_class_a);
        mRibbon.setImageResource(R.drawable.hantei_ribbon_a);
        break;
      case B:
        mHantei.setImageResource(R.drawable.hantei_class_b);
        mRibbon.setImageResource(R.drawable.hantei_ribbon_b);
        break;
      case C:
        mHantei.setImageResource(R.drawable.hantei_class_c);
        mRibbon.setImageResource(R.drawable.hantei_ribbon_c);
        break;
      case E:
        mHantei.setImageResource(R.drawable.hantei_class_e);
        mRibbon.setImageResource(R.drawable.hantei_ribbon_e);
        break;
      // Values without a case leave the previous class and ribbon images in place.
      default:
        break;
    }
    {
      // Digits are taken least significant first and clamped to 0–9, so 472 shows 2, 7, 4 in digit
      // views 1, 2, 3. Points of 1000 or more lose their higher digits (1472 shows 472), and
      // negative points show 0.
      int digit1 = Math.min(9, Math.max(0, mSakusakuPoint % 10));
      mHanteiDigits[0].setImageResource(Define.NUMBER_RESOURCES[digit1]);
      int digit2 = Math.min(9, Math.max(0, (mSakusakuPoint % 100) / 10));
      mHanteiDigits[1].setImageResource(Define.NUMBER_RESOURCES[digit2]);
      int digit3 = Math.min(9, Math.max(0, (mSakusakuPoint % 1000) / 100));
      mHanteiDigits[2].setImageResource(Define.NUMBER_RESOURCES[digit3]);
    }
  }
}
