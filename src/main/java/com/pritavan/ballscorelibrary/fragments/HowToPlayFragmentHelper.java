/*
 * Builds the content view for one page of the how-to-play pager. getPage maps a page number from 1
 * to 6 to a builder, and any other number throws IllegalArgumentException before anything is
 * inflated. Each builder inflates its page layout, scales each text view with vertical adjustment,
 * applies the standard font, and resizes the images through the activity's global object. The
 * builders call ViewHelper without consulting isScreenSizeValid.
 */
package com.pritavan.ballscorelibrary.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.BaseActivity;
import com.pritavan.ballscorelibrary.utils.ViewHelper;

public class HowToPlayFragmentHelper {

    /**
     * Page numbers are one-based: 3 goes to getPageThree, while 0 or 7 reach the default branch
     * and throw.
     */
    public static View getPage(BaseActivity activity, int pageNumber) {

        // Left unassigned because the default branch throws, so every path that reaches the return
        // has assigned it.
        View page;

        switch (pageNumber) {

            case 1:
                page = getPageOne(activity);
                break;

            case 2:
                page = getPageTwo(activity);
                break;

            case 3:
                page = getPageThree(activity);
                break;

            case 4:
                page = getPageFour(activity);
                break;

            case 5:
                page = getPageFive(activity);
                break;

            case 6:
                page = getPageSix(activity);
                break;

            default:
                throw new IllegalArgumentException("This is an illegal pagenumber for the HowToPlay ViewPager");

        }

        return page;

    }

    /**
     * Page one holds one text view and one image, both found by their P1 ids.
     */
    private static View getPageOne(BaseActivity activity) {

        // Inflate the page-layout
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate
                (R.layout.content_how_to_play_fragment_page_one, null);

        // The text element is loaded from layout,
        TextView text = (TextView) layout.findViewById(R.id.txvContentHowToPlayP1);
        // resized to optimal size
        ViewHelper.resizeTextInTextViewWithVerticalAdjustment(activity.getGlobal(), text);
        // and standard font is set.
        ViewHelper.setFontToAppStandard(activity.getGlobal(), text);

        // Images get only a view resize; they have no text scaling or font step.
        ImageView image = (ImageView) layout.findViewById(R.id.imvContentHowToPlayP1);
        ViewHelper.resize(activity.getGlobal(), image);

        // Returned without a parent: inflating with a null root drops the root's layout_
        // attributes, so the container that adds it applies its own defaults.
        return layout;

    }

    /**
     * Same shape as page one, using the P2 layout and ids.
     */
    private static View getPageTwo(BaseActivity activity) {

        // Inflate the page-layout
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate
                (R.layout.content_how_to_play_fragment_page_two, null);

        // The text element is loaded from layout,
        TextView text = (TextView) layout.findViewById(R.id.txvContentHowToPlayP2);
        // resized to optimal size
        ViewHelper.resizeTextInTextViewWithVerticalAdjustment(activity.getGlobal(), text);
        // and standard font is set.
        ViewHelper.setFontToAppStandard(activity.getGlobal(), text);

        ImageView image = (ImageView) layout.findViewById(R.id.imvContentHowToPlayP2);
        ViewHelper.resize(activity.getGlobal(), image);

        return layout;

    }

    /**
     * Page three has three text views and two images; each text gets size scaling and the font,
     * and only the third also gets a view resize.
     */
    private static View getPageThree(BaseActivity activity) {

        // Inflate the page-layout
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate
                (R.layout.content_how_to_play_fragment_page_three, null);

        // The text elements are loaded from layout,
        TextView text1 = (TextView) layout.findViewById(R.id.txvContentHowToPlayP3T1);
        TextView text2 = (TextView) layout.findViewById(R.id.txvContentHowToPlayP3T2);
        TextView text3 = (TextView) layout.findViewById(R.id.txvContentHowToPlayP3T3);

        // resized to optimal size
        ViewHelper.resizeTextInTextViewWithVerticalAdjustment(activity.getGlobal(), text1);
        // All three texts use vertical adjustment, the same helper as on every other page.
        ViewHelper.resizeTextInTextViewWithVerticalAdjustment(activity.getGlobal(), text2);
        ViewHelper.resizeTextInTextViewWithVerticalAdjustment(activity.getGlobal(), text3);

        // and standard fonts are set.
        ViewHelper.setFontToAppStandard(activity.getGlobal(), text1);
        ViewHelper.setFontToAppStandard(activity.getGlobal(), text2);
        ViewHelper.setFontToAppStandard(activity.getGlobal(), text3);

        // Last text element is also resized as a view
        ViewHelper.resize(activity.getGlobal(), text3);

        // Images are resized simply
        ImageView image1 = (ImageView) layout.findViewById(R.id.imvContentHowToPlayP3I1);
        ImageView image2 = (ImageView) layout.findViewById(R.id.imvContentHowToPlayP3I2);
        // Both images are resized the same way, independently of the text handling above.
        ViewHelper.resize(activity.getGlobal(), image1);
        ViewHelper.resize(activity.getGlobal(), image2);

        return layout;

    }

    /**
     * Two text views and two images; unlike pages three and six, no text view here gets the extra
     * view resize.
     */
    private static View getPageFour(BaseActivity activity) {
        // Inflate the page-layout
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate
                (R.layout.content_how_to_play_fragment_page_four, null);

        // The text elements are loaded from layout,
        TextView text1 = (TextView) layout.findViewById(R.id.txvContentHowToPlayP4T1);
        TextView text2 = (TextView) layout.findViewById(R.id.txvContentHowToPlayP4T2);

        // resized to optimal size
        ViewHelper.resizeTextInTextViewWithVerticalAdjustment(activity.getGlobal(), text1);
        ViewHelper.resizeTextInTextViewWithVerticalAdjustment(activity.getGlobal(), text2);

        // and standard fonts are set.
        ViewHelper.setFontToAppStandard(activity.getGlobal(), text1);
        ViewHelper.setFontToAppStandard(activity.getGlobal(), text2);

        // Images are resized simply
        ImageView image1 = (ImageView) layout.findViewById(R.id.imvContentHowToPlayP4I1);
        ImageView image2 = (ImageView) layout.findViewById(R.id.imvContentHowToPlayP4I2);
        ViewHelper.resize(activity.getGlobal(), image1);
        ViewHelper.resize(activity.getGlobal(), image2);

        return layout;

    }

    /**
     * One text view and one image; the image id has no I1 suffix, unlike the pages with two
     * images.
     */
    private static View getPageFive(BaseActivity activity) {

        // Inflate the page-layout
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate
                (R.layout.content_how_to_play_fragment_page_five, null);

        // The text elements are loaded from layout,
        TextView text1 = (TextView) layout.findViewById(R.id.txvContentHowToPlayP5T1);

        // resized to optimal size
        ViewHelper.resizeTextInTextViewWithVerticalAdjustment(activity.getGlobal(), text1);

        // and standard fonts are set.
        ViewHelper.setFontToAppStandard(activity.getGlobal(), text1);

        // This lookup must match the layout's single image id exactly, so it cannot be written
        // like the two-image pages.
        ImageView image1 = (ImageView) layout.findViewById(R.id.imvContentHowToPlayP5);
        ViewHelper.resize(activity.getGlobal(), image1);

        return layout;

    }

    /**
     * Mirrors page three with P6 ids, including the extra view resize of the third text.
     */
    private static View getPageSix(BaseActivity activity) {

        // Inflate the page-layout
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate
                (R.layout.content_how_to_play_fragment_page_six, null);

        // The text elements are loaded from layout,
        TextView text1 = (TextView) layout.findViewById(R.id.txvContentHowToPlayP6T1);
        TextView text2 = (TextView) layout.findViewById(R.id.txvContentHowToPlayP6T2);
        TextView text3 = (TextView) layout.findViewById(R.id.txvContentHowToPlayP6T3);

        // resized to optimal size
        ViewHelper.resizeTextInTextViewWithVerticalAdjustment(activity.getGlobal(), text1);
        ViewHelper.resizeTextInTextViewWithVerticalAdjustment(activity.getGlobal(), text2);
        ViewHelper.resizeTextInTextViewWithVerticalAdjustment(activity.getGlobal(), text3);

        // and standard fonts are set.
        ViewHelper.setFontToAppStandard(activity.getGlobal(), text1);
        ViewHelper.setFontToAppStandard(activity.getGlobal(), text2);
        ViewHelper.setFontToAppStandard(activity.getGlobal(), text3);

        // Last text element is also resized as a view
        ViewHelper.resize(activity.getGlobal(), text3);

        // Images are resized simply
        ImageView image1 = (ImageView) layout.findViewById(R.id.imvContentHowToPlayP6I1);
        ImageView image2 = (ImageView) layout.findViewById(R.id.imvContentHowToPlayP6I2);
        ViewHelper.resize(activity.getGlobal(), image1);
        // Last step before returning; the page is fully styled before the caller appends it to its
        // scroll container.
        ViewHelper.resize(activity.getGlobal(), image2);

        return layout;

    }

}
