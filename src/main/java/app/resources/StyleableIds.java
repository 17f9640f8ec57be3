/*
 * Holds attribute id arrays together with index constants into them; for example,
 * LoadingImageView[LoadingImageView_imageAspectRatio] is LoadingImageView[1], which is 2130969284.
 */
package app.resources;

public final class StyleableIds {
    public static int LoadingImageView_circleCrop = 0;
    public static int LoadingImageView_imageAspectRatio = 1;
    public static int LoadingImageView_imageAspectRatioAdjust = 2;
    public static int[] LoadingImageView = new int[] {
            2130968815, 2130969284, 2130969285
    }; // styleable:LoadingImageView
    public static int SignInButton_buttonSize = 0;
    public static int SignInButton_colorScheme = 1;
    public static int SignInButton_scopeUris = 2;
    /**
     * SignInButton_scopeUris, index 2, selects 2130969737.
     */
    public static int[] SignInButton = new int[] {
            2130968732, 2130968896, 2130969737
    }; // styleable:SignInButton
}
