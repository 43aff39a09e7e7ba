/*
 * Gson fills these fields from the wallpaper API JSON by matching field names.
 */
package jp.obtenor.app.kanahei.memory.controller;

class WallpaperApiModel {
    int status;
    Wallpaper[] data;

    static class Wallpaper {
        int id;
        String title;
        String image_s;
        String image;
        String thumbnail;
    }
}
