/*
 * Supplies two fixed tables of Android resource ids: 60 mipmap wallpapers and 15 drawable
 * backgrounds. Both are filled once, in the static initializer, when the class loads. Any index
 * into them must stay within 0–59 and 0–14 respectively, or Java throws
 * ArrayIndexOutOfBoundsException.
 */
package app.theme;

import com.ixnovex.clock.R;

public final class WallpaperResources {
    
    /**
     * The lone instance is built eagerly, and it carries no state because the class has no
     * instance fields.
     */
    public static final WallpaperResources INSTANCE;
    /**
     * Entries are boxed Integer objects, and wallpaper_01 sits at index 0, so wallpaper_NN is
     * found at index NN minus 1.
     */
    public static final Integer[] wallpaperIds;
    /**
     * main_bg is at index 0, and main_bgN is at index N for N from 1 to 14.
     */
    public static final Integer[] backgroundIds;
    
    static {
        INSTANCE = new WallpaperResources();
        wallpaperIds = new Integer[]{R.mipmap.wallpaper_01, R.mipmap.wallpaper_02, R.mipmap.wallpaper_03, R.mipmap.wallpaper_04, R.mipmap.wallpaper_05, R.mipmap.wallpaper_06, R.mipmap.wallpaper_07, R.mipmap.wallpaper_08, R.mipmap.wallpaper_09, R.mipmap.wallpaper_10, R.mipmap.wallpaper_11, R.mipmap.wallpaper_12, R.mipmap.wallpaper_13, R.mipmap.wallpaper_14, R.mipmap.wallpaper_15, R.mipmap.wallpaper_16, R.mipmap.wallpaper_17, R.mipmap.wallpaper_18, R.mipmap.wallpaper_19, R.mipmap.wallpaper_20, R.mipmap.wallpaper_21, R.mipmap.wallpaper_22, R.mipmap.wallpaper_23, R.mipmap.wallpaper_24, R.mipmap.wallpaper_25, R.mipmap.wallpaper_26, R.mipmap.wallpaper_27, R.mipmap.wallpaper_28, R.mipmap.wallpaper_29, R.mipmap.wallpaper_30, R.mipmap.wallpaper_31, R.mipmap.wallpaper_32, R.mipmap.wallpaper_33, R.mipmap.wallpaper_34, R.mipmap.wallpaper_35, R.mipmap.wallpaper_36, R.mipmap.wallpaper_37, R.mipmap.wallpaper_38, R.mipmap.wallpaper_39, R.mipmap.wallpaper_40, R.mipmap.wallpaper_41, R.mipmap.wallpaper_42, R.mipmap.wallpaper_43, R.mipmap.wallpaper_44, R.mipmap.wallpaper_45, R.mipmap.wallpaper_46, R.mipmap.wallpaper_47, R.mipmap.wallpaper_48, R.mipmap.wallpaper_49, R.mipmap.wallpaper_50, R.mipmap.wallpaper_51, R.mipmap.wallpaper_52, R.mipmap.wallpaper_53, R.mipmap.wallpaper_54, R.mipmap.wallpaper_55, R.mipmap.wallpaper_56, R.mipmap.wallpaper_57, R.mipmap.wallpaper_58, R.mipmap.wallpaper_59, R.mipmap.wallpaper_60};
        backgroundIds = new Integer[]{R.drawable.main_bg, R.drawable.main_bg1, R.drawable.main_bg2, R.drawable.main_bg3, R.drawable.main_bg4, R.drawable.main_bg5, R.drawable.main_bg6, R.drawable.main_bg7, R.drawable.main_bg8, R.drawable.main_bg9, R.drawable.main_bg10, R.drawable.main_bg11, R.drawable.main_bg12, R.drawable.main_bg13, R.drawable.main_bg14};
    }
}
