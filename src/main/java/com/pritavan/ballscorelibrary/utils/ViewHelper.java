/*
 * Scales views' fixed sizes, padding, margins and text sizes by the horizontal and vertical
 * adjustment factors held on Global, and also sets the app font and fills a row with star images.
 * resize applies the horizontal factor to width and left/right spacing, then the vertical factor
 * to height and top/bottom spacing; resizeNoMargins does the same but leaves margins alone. Every
 * size-scaling step does nothing unless global.isScreenSizeValid is true. Each call multiplies the
 * current values, so scaling the same view twice compounds the factor.
 */
package com.pritavan.ballscorelibrary.utils;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.Global;

public class ViewHelper {

    private static final String TAG = "ViewHelper";

    /**
     * The view must already have non-null layout params that are MarginLayoutParams, because the
     * margin steps cast to that type and would throw otherwise. Example with a horizontal factor
     * of 1.5 and a vertical factor of 1.2: a 100x50 view with left padding 7 becomes 150x60 with
     * left padding 10.
     */
    public static void resize(Global global, View view) {

        // The two passes touch disjoint fields, and setPadding re-reads the other axis's current
        // values, so neither pass undoes the other.
        resizeHorizontalSizesWithHorizontalAdjustment(global, view);
        resizeVerticalSizesWithVerticalAdjustment(global, view);

    }

    private static void resizeHorizontalSizesWithHorizontalAdjustment(Global global, View view) {

        // MATCH_PARENT and WRAP_CONTENT are negative constants, so multiplying them would turn
        // them into meaningless sizes; only fixed pixel sizes are scaled.
        if (global.isScreenSizeValid) {

            //resize width
            if (view.getLayoutParams().width != LayoutParams.MATCH_PARENT
                    && view.getLayoutParams().width != LayoutParams.WRAP_CONTENT) {

                // The cast truncates toward zero, so 7 * 1.5 = 10.5 becomes 10; small values can
                // shrink to 0.
                view.getLayoutParams().width = (int) (view.getLayoutParams().width * global.mAdjustmentFactorHorizontal);
            }

            //resize padding
            view.setPadding(
                    (int) (view.getPaddingLeft() * global.mAdjustmentFactorHorizontal),
                    view.getPaddingTop(),
                    (int) (view.getPaddingRight() * global.mAdjustmentFactorHorizontal),
                    view.getPaddingBottom());

            //resize margins
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin =
                    (int) (((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin * global.mAdjustmentFactorHorizontal);

            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin =
                    (int) (((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin * global.mAdjustmentFactorHorizontal);
        }
    }

    /**
     * Scales widths and horizontal spacing by the vertical factor instead, so a view scaled this
     * way and by the vertical pass keeps its aspect ratio.
     */
    private static void resizeHorizontalSizesWithVerticalAdjustment(Global global, View view) {

        if (global.isScreenSizeValid) {

            //resize width
            if (view.getLayoutParams().width != LayoutParams.MATCH_PARENT
                    && view.getLayoutParams().width != LayoutParams.WRAP_CONTENT) {

                view.getLayoutParams().width = (int) (view.getLayoutParams().width * global.mAdjustmentFactorVertical);
            }

            //resize padding
            view.setPadding(
                    (int) (view.getPaddingLeft() * global.mAdjustmentFactorVertical),
                    view.getPaddingTop(),
                    (int) (view.getPaddingRight() * global.mAdjustmentFactorVertical),
                    view.getPaddingBottom());

            //resize margins
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin =
                    (int) (((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin * global.mAdjustmentFactorVertical);

            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin =
                    (int) (((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin * global.mAdjustmentFactorVertical);
        }
    }

    /**
     * Scales heights and vertical spacing by the horizontal factor, the counterpart of scaling
     * widths by the vertical factor.
     */
    private static void resizeVerticalSizesWithHorizontalAdjustment(Global global, View view) {

        if (global.isScreenSizeValid) {

            //resize height
            if (view.getLayoutParams().height != LayoutParams.MATCH_PARENT
                    && view.getLayoutParams().height != LayoutParams.WRAP_CONTENT) {

                view.getLayoutParams().height = (int) (view.getLayoutParams().height * global.mAdjustmentFactorHorizontal);
            }

            //resize padding
            view.setPadding(
                    view.getPaddingLeft(),
                    (int) (view.getPaddingTop() * global.mAdjustmentFactorHorizontal),
                    view.getPaddingRight(),
                    (int) (view.getPaddingBottom() * global.mAdjustmentFactorHorizontal));

            //resize margins
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin =
                    (int) (((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin * global.mAdjustmentFactorHorizontal);

            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin =
                    (int) (((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin * global.mAdjustmentFactorHorizontal);
        }
    }

    private static void resizeVerticalSizesWithVerticalAdjustment(Global global, View view) {
        if (global.isScreenSizeValid) {

            //resize height
            if (view.getLayoutParams().height != LayoutParams.MATCH_PARENT
                    && view.getLayoutParams().height != LayoutParams.WRAP_CONTENT) {

                view.getLayoutParams().height = (int) (view.getLayoutParams().height * global.mAdjustmentFactorVertical);
            }

            //resize padding
            view.setPadding(
                    view.getPaddingLeft(),
                    (int) (view.getPaddingTop() * global.mAdjustmentFactorVertical),
                    view.getPaddingRight(),
                    (int) (view.getPaddingBottom() * global.mAdjustmentFactorVertical));

            //resize margins
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin =
                    (int) (((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin * global.mAdjustmentFactorVertical);

            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin =
                    (int) (((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin * global.mAdjustmentFactorVertical);
        }
    }

    /**
     * Like resize, but margins are never touched, so the view's layout params need not be
     * MarginLayoutParams.
     */
    public static void resizeNoMargins(Global global, View view) {
        resizeHorizontalSizesWithHorizontalAdjustmentNoMargins(global, view);
        resizeVerticalSizesWithVerticalAdjustmentNoMargins(global, view);
    }

    /**
     * Public so callers can scale only the vertical axis, for example for a view whose width is
     * set some other way.
     */
    public static void resizeVerticalSizesWithVerticalAdjustmentNoMargins(Global global, View view) {

        if (global.isScreenSizeValid) {

            //resize height
            if (view.getLayoutParams().height != LayoutParams.MATCH_PARENT
                    && view.getLayoutParams().height != LayoutParams.WRAP_CONTENT) {

                view.getLayoutParams().height = (int) (view.getLayoutParams().height * global.mAdjustmentFactorVertical);
            }

            //resize padding
            view.setPadding(
                    view.getPaddingLeft(),
                    (int) (view.getPaddingTop() * global.mAdjustmentFactorVertical),
                    view.getPaddingRight(),
                    (int) (view.getPaddingBottom() * global.mAdjustmentFactorVertical));
        }

    }

    private static void resizeHorizontalSizesWithHorizontalAdjustmentNoMargins(Global global, View view) {

        if (global.isScreenSizeValid) {

            //resize width
            if (view.getLayoutParams().width != LayoutParams.MATCH_PARENT
                    && view.getLayoutParams().width != LayoutParams.WRAP_CONTENT) {

                view.getLayoutParams().width = (int) (view.getLayoutParams().width * global.mAdjustmentFactorHorizontal);
            }

            //resize padding
            view.setPadding(
                    (int) (view.getPaddingLeft() * global.mAdjustmentFactorHorizontal),
                    view.getPaddingTop(),
                    (int) (view.getPaddingRight() * global.mAdjustmentFactorHorizontal),
                    view.getPaddingBottom());

        }
    }


    /**
     * Makes the view square: sets the width to a fixed height, otherwise the height to a fixed width.
     */
    public static void squareView(View view) {

        // Height wins when both are fixed: an 80x120 view becomes 120x120. When neither is fixed,
        // nothing changes. No Global factor is applied here, so call it after resizing.
        if (view.getLayoutParams().height != LayoutParams.MATCH_PARENT
                && view.getLayoutParams().height != LayoutParams.WRAP_CONTENT) {

            view.getLayoutParams().width = view.getLayoutParams().height;

        } else if (view.getLayoutParams().width != LayoutParams.MATCH_PARENT
                && view.getLayoutParams().width != LayoutParams.WRAP_CONTENT) {

            view.getLayoutParams().height = view.getLayoutParams().width;

        }
    }

    public static void resizeTextInTextViewWithVerticalAdjustment(Global global, TextView textView) {

        // getTextSize returns pixels, so the size is set back in pixels to avoid a second density
        // conversion; 30px with a factor of 1.2 becomes 36px. Repeated calls compound.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize()*global.mAdjustmentFactorVertical);
    }

    public static void resizeTextInTextViewWithHorizontalAdjustment(Global global, TextView textView) {

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize()*global.mAdjustmentFactorHorizontal);
    }

    /**
     * The font's asset path comes from a string resource, and Global serves as the context for
     * both assets and resources. A new Typeface is created on every call.
     */
    public static void setFontToAppStandard(Global mGlobal, TextView textView) {

        Typeface font = Typeface.createFromAsset(
                mGlobal.getAssets(),
                mGlobal.getResources().getString(R.string.STANDARD_FONT_APP));
        textView.setTypeface(font);
    }

    /**
     * Appends numberOfStars inflated stars without clearing the container, so a second call adds
     * more stars; zero or a negative count adds none.
     */
    public static void setStarsToStarContainer(Activity activity, LinearLayout llayStarContainer, int numberOfStars) {

            LayoutInflater inflater = activity.getLayoutInflater();

            for (int i=0; i<numberOfStars;i++){

                // Inflated with no parent, the star has no layout params until addView gives it
                // the container's defaults, which is why its params are read only after it is
                // added.
                ImageView imvBigStar = (ImageView) inflater.inflate(R.layout.viewelement_level_start_big_star, null);
                llayStarContainer.addView(imvBigStar);

                //get height of the star container
                int starContainerHeight = llayStarContainer.getLayoutParams().height;
                //set height of star
                imvBigStar.getLayoutParams().height = starContainerHeight;
                //set width of star (set after!!) so it is square
                imvBigStar.setPadding(0, 0, starContainerHeight/3, 0);
                // squareView copies the fixed height into the width, so the height has to be set
                // first; the right padding sits inside that square and spaces the stars apart.
                ViewHelper.squareView(imvBigStar);
            }
    }
}
