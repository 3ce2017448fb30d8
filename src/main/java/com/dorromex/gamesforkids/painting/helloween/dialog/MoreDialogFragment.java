/*
 * Shows a dialog of twelve app slots, each with an icon, a title and a label that reads as play or
 * free depending on whether that slot's package is installed, plus a counter of how many of the
 * twelve are installed. onCreateView first makes sure mCrossMarketingList holds at least twelve
 * entries. For each slot index 0 to 11 it then merges a local placeholder with the list element at
 * that index, loads the icon with Glide, and wires a click that launches the installed app or
 * opens the store URI. getInstalledAppsCount repeats the same per-index package choice to fill the
 * counter, and every tappable view shares one pair of bounce animators through setTouchEffect.
 */
package com.dorromex.gamesforkids.painting.helloween.dialog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dorromex.gamesforkids.painting.helloween.R;
import com.dorromex.gamesforkids.painting.helloween.utility.MySoundManager;

import java.util.ArrayList;

/**
 * A title-less DialogFragment whose slot data must be supplied through setCrossMarketing before
 * onCreateView runs, because the list is read only while the view is built.
 */
public class MoreDialogFragment extends DialogFragment {

    /**
     * Plays the tap sound on OK and on every slot click; it is obtained in onCreate, so it exists
     * before any listener can fire.
     */
    private MySoundManager mMySoundManager;

    /**
     * Press-in bounce, inflated once and retargeted to whichever view is touched; all thirteen
     * views given the touch effect share it, so a touch on one view takes over an animation still
     * running on another.
     */
    private AnimatorSet mButtonInAnimator;
    /**
     * Release bounce, shared the same way; setTouchEffect checks isRunning on it so repeated
     * events do not restart it mid-play.
     */
    private AnimatorSet mButtonOutAnimator;

    /**
     * Per-slot app data where slot i reads element i for i from 0 to 11; it may contain null
     * elements or null fields, which every reader checks before use.
     */
    private ArrayList<CrossMarketingEntity> mCrossMarketingList;

    /**
     * Creates the fragment without an arguments bundle; the app list is handed over separately
     * through setCrossMarketing.
     */
    public static MoreDialogFragment newInstance() {
        return new MoreDialogFragment();
    }

    /**
     * Keeps the caller's list reference as given; it only counts if set before onCreateView, and a
     * list shorter than 12 is replaced there. Because it lives only in a field, a fragment
     * recreated by the system starts with it null and shows the built-in list.
     */
    public void setCrossMarketing(ArrayList<CrossMarketingEntity> list) {
        mCrossMarketingList = list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be applied before the dialog is built, which is why it runs in onCreate
        // rather than in onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.AppDialogTheme);

        // Both animators are inflated once and reused for every touch; the casts rely on each
        // animator resource having a set as its root.
        mButtonInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.button_bounce_effect_small_in);
        mButtonOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.button_bounce_effect_small_out);
        mMySoundManager = MySoundManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container; the dialog attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.dialog_more, container, false);

        // Must run before the slot setup below: it leaves mCrossMarketingList non-null with at
        // least 12 entries, so the per-slot lookups at indices 0 to 11 find list values instead of
        // falling back.
        setupCrossMarketing();

        // Without an activity no fonts, texts or listeners are set and the bare inflated layout is
        // returned, since asset access, package checks and intents all need it.
        if (getActivity() != null) {
            // Four typefaces are read from assets on each view creation: one for the title, one
            // for the counter, one for OK and one shared by the twelve slot buttons.
            Typeface typefacePorky = Typeface.createFromAsset(getActivity().getAssets(), "fonts/porky_sheavy.ttf");
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/severina.ttf");
            Typeface tfForAll = Typeface.createFromAsset(getActivity().getAssets(), "fonts/gretoon.ttf");
            Typeface tfForAllSmall = Typeface.createFromAsset(getActivity().getAssets(), "fonts/cooper_black.ttf");

            TextView title = (TextView) view.findViewById(R.id.share_title);
            title.setTypeface(typefacePorky);

            TextView textScore = (TextView) view.findViewById(R.id.share_count);
            textScore.setTypeface(tf);

            TextView okBtn = (TextView) view.findViewById(R.id.share_ok);
            okBtn.setTypeface(tfForAll);
            // OK plays the tap sound and then dismisses; the touch effect added next does not
            // consume the touch, so this click still fires.
            okBtn.setOnClickListener(v -> {
                mMySoundManager.playTap();
                dismiss();
            });
            setTouchEffect(okBtn);

            // The twelve slot buttons share the small font; their label text is set later by
            // setupCrossMarketing.
            TextView btn1 = (TextView) view.findViewById(R.id.share_btn_1);
            btn1.setTypeface(tfForAllSmall);

            TextView btn2 = (TextView) view.findViewById(R.id.share_btn_2);
            btn2.setTypeface(tfForAllSmall);

            TextView btn3 = (TextView) view.findViewById(R.id.share_btn_3);
            btn3.setTypeface(tfForAllSmall);

            TextView btn4 = (TextView) view.findViewById(R.id.share_btn_4);
            btn4.setTypeface(tfForAllSmall);

            TextView btn5 = (TextView) view.findViewById(R.id.share_btn_5);
            btn5.setTypeface(tfForAllSmall);

            TextView btn6 = (TextView) view.findViewById(R.id.share_btn_6);
            btn6.setTypeface(tfForAllSmall);

            TextView btn7 = (TextView) view.findViewById(R.id.share_btn_7);
            btn7.setTypeface(tfForAllSmall);

            TextView btn8 = (TextView) view.findViewById(R.id.share_btn_8);
            btn8.setTypeface(tfForAllSmall);

            TextView btn9 = (TextView) view.findViewById(R.id.share_btn_9);
            btn9.setTypeface(tfForAllSmall);

            TextView btn10 = (TextView) view.findViewById(R.id.share_btn_10);
            btn10.setTypeface(tfForAllSmall);

            TextView btn11 = (TextView) view.findViewById(R.id.share_btn_11);
            btn11.setTypeface(tfForAllSmall);

            TextView btn12 = (TextView) view.findViewById(R.id.share_btn_12);
            btn12.setTypeface(tfForAllSmall);


            // Views with the same number form one slot: text, image, root and button numbered N
            // are passed together with index N-1 in the calls below.
            TextView text1 = (TextView) view.findViewById(R.id.share_text_1);
            TextView text2 = (TextView) view.findViewById(R.id.share_text_2);
            TextView text3 = (TextView) view.findViewById(R.id.share_text_3);
            TextView text4 = (TextView) view.findViewById(R.id.share_text_4);
            TextView text5 = (TextView) view.findViewById(R.id.share_text_5);
            TextView text6 = (TextView) view.findViewById(R.id.share_text_6);
            TextView text7 = (TextView) view.findViewById(R.id.share_text_7);
            TextView text8 = (TextView) view.findViewById(R.id.share_text_8);
            TextView text9 = (TextView) view.findViewById(R.id.share_text_9);
            TextView text10 = (TextView) view.findViewById(R.id.share_text_10);
            TextView text11 = (TextView) view.findViewById(R.id.share_text_11);
            TextView text12 = (TextView) view.findViewById(R.id.share_text_12);


            ImageView image1 = (ImageView) view.findViewById(R.id.share_image_1);
            ImageView image2 = (ImageView) view.findViewById(R.id.share_image_2);
            ImageView image3 = (ImageView) view.findViewById(R.id.share_image_3);
            ImageView image4 = (ImageView) view.findViewById(R.id.share_image_4);
            ImageView image5 = (ImageView) view.findViewById(R.id.share_image_5);
            ImageView image6 = (ImageView) view.findViewById(R.id.share_image_6);
            ImageView image7 = (ImageView) view.findViewById(R.id.share_image_7);
            ImageView image8 = (ImageView) view.findViewById(R.id.share_image_8);
            ImageView image9 = (ImageView) view.findViewById(R.id.share_image_9);
            ImageView image10 = (ImageView) view.findViewById(R.id.share_image_10);
            ImageView image11 = (ImageView) view.findViewById(R.id.share_image_11);
            ImageView image12 = (ImageView) view.findViewById(R.id.share_image_12);


            // Each slot root gets the bounce effect here; its click listener is attached
            // afterwards by setRootListener.
            LinearLayout rootShare1 = (LinearLayout) view.findViewById(R.id.share_root_1);
            setTouchEffect(rootShare1);
            LinearLayout rootShare2 = (LinearLayout) view.findViewById(R.id.share_root_2);
            setTouchEffect(rootShare2);
            LinearLayout rootShare3 = (LinearLayout) view.findViewById(R.id.share_root_3);
            setTouchEffect(rootShare3);
            LinearLayout rootShare4 = (LinearLayout) view.findViewById(R.id.share_root_4);
            setTouchEffect(rootShare4);
            LinearLayout rootShare5 = (LinearLayout) view.findViewById(R.id.share_root_5);
            setTouchEffect(rootShare5);
            LinearLayout rootShare6 = (LinearLayout) view.findViewById(R.id.share_root_6);
            setTouchEffect(rootShare6);
            LinearLayout rootShare7 = (LinearLayout) view.findViewById(R.id.share_root_7);
            setTouchEffect(rootShare7);
            LinearLayout rootShare8 = (LinearLayout) view.findViewById(R.id.share_root_8);
            setTouchEffect(rootShare8);
            LinearLayout rootShare9 = (LinearLayout) view.findViewById(R.id.share_root_9);
            setTouchEffect(rootShare9);
            LinearLayout rootShare10 = (LinearLayout) view.findViewById(R.id.share_root_10);
            setTouchEffect(rootShare10);
            LinearLayout rootShare11 = (LinearLayout) view.findViewById(R.id.share_root_11);
            setTouchEffect(rootShare11);
            LinearLayout rootShare12 = (LinearLayout) view.findViewById(R.id.share_root_12);
            setTouchEffect(rootShare12);

            // Twelve identical placeholders supply each slot's fallback URL, package and name; a
            // slot shows these only where its list element is null or lacks that field.
            ArrayList<CrossMarketingEntity> crossMarketings = new ArrayList<>();
            CrossMarketingEntity cross1 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
            CrossMarketingEntity cross2 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
            CrossMarketingEntity cross3 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
            CrossMarketingEntity cross4 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
            CrossMarketingEntity cross5 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
            CrossMarketingEntity cross6 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
            CrossMarketingEntity cross7 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
            CrossMarketingEntity cross8 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
            CrossMarketingEntity cross9 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
            CrossMarketingEntity cross10 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
            CrossMarketingEntity cross11 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");
            CrossMarketingEntity cross12 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning", null, "com.rmsgamesforkids.abclearning", "ABC learning");

            // Index i pairs placeholder number i+1 with list element i; for example index 3 reads
            // mCrossMarketingList.get(3) and fills text4, image4, rootShare4 and btn4.
            setupCrossMarketing(cross1, 0, text1, image1, rootShare1, btn1);
            setupCrossMarketing(cross2, 1, text2, image2, rootShare2, btn2);
            setupCrossMarketing(cross3, 2, text3, image3, rootShare3, btn3);
            setupCrossMarketing(cross4, 3, text4, image4, rootShare4, btn4);
            setupCrossMarketing(cross5, 4, text5, image5, rootShare5, btn5);
            setupCrossMarketing(cross6, 5, text6, image6, rootShare6, btn6);
            setupCrossMarketing(cross7, 6, text7, image7, rootShare7, btn7);
            setupCrossMarketing(cross8, 7, text8, image8, rootShare8, btn8);
            setupCrossMarketing(cross9, 8, text9, image9, rootShare9, btn9);
            setupCrossMarketing(cross10, 9, text10, image10, rootShare10, btn10);
            setupCrossMarketing(cross11, 10, text11, image11, rootShare11, btn11);
            setupCrossMarketing(cross12, 11, text12, image12, rootShare12, btn12);

            // The placeholders are gathered so getInstalledAppsCount can fall back per index the
            // same way setupCrossMarketing does; it reads indices 0 to 11, so all twelve must be
            // added.
            crossMarketings.add(cross1);
            crossMarketings.add(cross2);
            crossMarketings.add(cross3);
            crossMarketings.add(cross4);
            crossMarketings.add(cross5);
            crossMarketings.add(cross6);
            crossMarketings.add(cross7);
            crossMarketings.add(cross8);
            crossMarketings.add(cross9);
            crossMarketings.add(cross10);
            crossMarketings.add(cross11);
            crossMarketings.add(cross12);


            // The count uses the same package chosen for each slot, so it agrees with the play and
            // free labels shown on the buttons.
            int count = getInstalledAppsCount(crossMarketings);
            // The spaces are part of the shown text; with three installed packages this gives " 3
            // / 12 ". The 12 is fixed text, not taken from the list size.
            String text = " " + String.valueOf(count) + " / 12 ";
            textScore.setText(text);
        }

        return view;
    }

    /**
     * Tells whether a package is present by asking the PackageManager for its info: a missing
     * package makes getPackageInfo throw, which is caught, logged and turned into false. A null
     * context also gives false.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            // GET_ACTIVITIES also requests the activity list, but only whether the call throws is
            // used.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            // Any Exception is caught here, so a package that is not installed and any other
            // failure of the lookup both end as false after being logged.
            Log.e("MoreDialogFragment", "error: " + e.toString());
        }
        return false;
    }

    /**
     * Fills one slot. It starts from the placeholder's URL, name and package; when the list has a
     * non-null element at index, it loads that element's icon and overrides each of the three
     * values the element provides non-null. The chosen package then decides both the click action
     * and the button label.
     */
    private void setupCrossMarketing(CrossMarketingEntity crossMarketingEntity, int index, TextView textTitle, ImageView imageIcon, View root, TextView textButton) {
        String directUrl = crossMarketingEntity.getStoreUrl();
        String appName = crossMarketingEntity.getName();
        String appPack = crossMarketingEntity.getPackageName();
        // The size and null checks cover a short list and null elements; after
        // setupCrossMarketing() the size check holds for indices 0 to 11, so only a null element
        // falls to the else branch.
        if (mCrossMarketingList != null && mCrossMarketingList.size() > index && mCrossMarketingList.get(index) != null) {
            if (mCrossMarketingList.get(index).getIconUrl() != null) {
                // A remote icon URL takes priority over the icon resource; while loading, the
                // placeholder drawable is shown, and the disk cache is skipped, so the image is
                // fetched again on later openings instead of being read from disk.
                Glide.with(this)
                        .load(mCrossMarketingList.get(index).getIconUrl())
                        .apply((new RequestOptions()
                                .placeholder(R.drawable.background_main_dialog_placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                                .centerCrop())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageIcon);
            } else {
                // Without a URL, the element's icon resource goes through the same center-crop and
                // cross-fade path.
                Glide.with(this)
                        .load(mCrossMarketingList.get(index).getIconRes())
                        .apply(new RequestOptions()
                                .centerCrop())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageIcon);
            }
            // Each value is overridden on its own, so an element that supplies only a name keeps
            // the placeholder's URL and package.
            if (mCrossMarketingList.get(index).getStoreUrl() != null) {
                directUrl = mCrossMarketingList.get(index).getStoreUrl();
            }
            if (mCrossMarketingList.get(index).getName() != null) {
                appName = mCrossMarketingList.get(index).getName();
            }
            if (mCrossMarketingList.get(index).getPackageName() != null) {
                appPack = mCrossMarketingList.get(index).getPackageName();
            }
        } else {
            // No usable element at this index: a fixed drawable is shown and all of the
            // placeholder's values stay in effect.
            Glide.with(this)
                    .load(R.drawable.ic_1)
                    .apply(new RequestOptions()
                            .centerCrop())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageIcon);
        }
        textTitle.setText(appName);
        // The installed state is evaluated now and captured by the listener, so installing or
        // removing the app while the dialog is open does not change what a click does.
        setRootListener(directUrl, root, isPackageInstalled(appPack, getActivity()), appPack);
        // Checked again with the same arguments to pick the label: the play string for an
        // installed package and the free string otherwise, both behind the same fixed prefix.
        if (isPackageInstalled(appPack, getActivity())) {
            String formatted = "ADS" + " : " + getString(R.string.more_dialog_play);
            textButton.setText(formatted);
        } else {
            String formatted = "ADS" + " : " + getString(R.string.more_dialog_free);
            textButton.setText(formatted);
        }
    }

    /**
     * Returns how many of the 12 slots point at an installed package, from 0 to 12. For each index
     * it uses the list element's package name when the list, the element and the name are all
     * present, else the placeholder's name at the same index, matching the choice made in
     * setupCrossMarketing.
     */
    private int getInstalledAppsCount(ArrayList<CrossMarketingEntity> crossMarketings) {
        int count = 0;
        // The first hit sets count to 1 instead of incrementing; because count starts at 0, the
        // result is the same.
        if (isPackageInstalled(mCrossMarketingList != null && mCrossMarketingList.size() > 0 && mCrossMarketingList.get(0) != null && mCrossMarketingList.get(0).getPackageName() != null ? mCrossMarketingList.get(0).getPackageName() : crossMarketings.get(0).getPackageName(), getActivity())) {
            count = 1;
        }
        // Indices 1 to 11 repeat the same pattern; crossMarketings must hold at least 12 elements,
        // because the fallback branch indexes it directly.
        if (isPackageInstalled(mCrossMarketingList != null && mCrossMarketingList.size() > 1 && mCrossMarketingList.get(1) != null && mCrossMarketingList.get(1).getPackageName() != null ? mCrossMarketingList.get(1).getPackageName() : crossMarketings.get(1).getPackageName(), getActivity())) {
            count++;
        }
        if (isPackageInstalled(mCrossMarketingList != null && mCrossMarketingList.size() > 2 && mCrossMarketingList.get(2) != null && mCrossMarketingList.get(2).getPackageName() != null ? mCrossMarketingList.get(2).getPackageName() : crossMarketings.get(2).getPackageName(), getActivity())) {
            count++;
        }
        if (isPackageInstalled(mCrossMarketingList != null && mCrossMarketingList.size() > 3 && mCrossMarketingList.get(3) != null && mCrossMarketingList.get(3).getPackageName() != null ? mCrossMarketingList.get(3).getPackageName() : crossMarketings.get(3).getPackageName(), getActivity())) {
            count++;
        }
        if (isPackageInstalled(mCrossMarketingList != null && mCrossMarketingList.size() > 4 && mCrossMarketingList.get(4) != null && mCrossMarketingList.get(4).getPackageName() != null ? mCrossMarketingList.get(4).getPackageName() : crossMarketings.get(4).getPackageName(), getActivity())) {
            count++;
        }
        if (isPackageInstalled(mCrossMarketingList != null && mCrossMarketingList.size() > 5 && mCrossMarketingList.get(5) != null && mCrossMarketingList.get(5).getPackageName() != null ? mCrossMarketingList.get(5).getPackageName() : crossMarketings.get(5).getPackageName(), getActivity())) {
            count++;
        }
        if (isPackageInstalled(mCrossMarketingList != null && mCrossMarketingList.size() > 6 && mCrossMarketingList.get(6) != null && mCrossMarketingList.get(6).getPackageName() != null ? mCrossMarketingList.get(6).getPackageName() : crossMarketings.get(6).getPackageName(), getActivity())) {
            count++;
        }
        if (isPackageInstalled(mCrossMarketingList != null && mCrossMarketingList.size() > 7 && mCrossMarketingList.get(7) != null && mCrossMarketingList.get(7).getPackageName() != null ? mCrossMarketingList.get(7).getPackageName() : crossMarketings.get(7).getPackageName(), getActivity())) {
            count++;
        }
        if (isPackageInstalled(mCrossMarketingList != null && mCrossMarketingList.size() > 8 && mCrossMarketingList.get(8) != null && mCrossMarketingList.get(8).getPackageName() != null ? mCrossMarketingList.get(8).getPackageName() : crossMarketings.get(8).getPackageName(), getActivity())) {
            count++;
        }
        if (isPackageInstalled(mCrossMarketingList != null && mCrossMarketingList.size() > 9 && mCrossMarketingList.get(9) != null && mCrossMarketingList.get(9).getPackageName() != null ? mCrossMarketingList.get(9).getPackageName() : crossMarketings.get(9).getPackageName(), getActivity())) {
            count++;
        }
        if (isPackageInstalled(mCrossMarketingList != null && mCrossMarketingList.size() > 10 && mCrossMarketingList.get(10) != null && mCrossMarketingList.get(10).getPackageName() != null ? mCrossMarketingList.get(10).getPackageName() : crossMarketings.get(10).getPackageName(), getActivity())) {
            count++;
        }
        if (isPackageInstalled(mCrossMarketingList != null && mCrossMarketingList.size() > 11 && mCrossMarketingList.get(11) != null && mCrossMarketingList.get(11).getPackageName() != null ? mCrossMarketingList.get(11).getPackageName() : crossMarketings.get(11).getPackageName(), getActivity())) {
            count++;
        }
        return count;
    }

    /**
     * Attaches the click action for one slot root. The URI is parsed once when the listener is
     * attached, not on each click, and the tap sound plays before anything is launched.
     */
    private void setRootListener(String directUrl, View root, boolean isInstalled, final String appPack) {
        final Uri uri = Uri.parse(directUrl);

        root.setOnClickListener(v -> {

            mMySoundManager.playTap();

            // An installed app is launched directly. Otherwise the store URI is opened with
            // ACTION_VIEW; without an app that handles it, the error is logged.
            if (isInstalled) {
                // isInstalled was computed from this same appPack when the view was built, so the
                // launch intent is requested for a package that was present at that moment.
                startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(appPack));
            } else {
                // ACTION_VIEW on the store URI lets the system choose which app handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("MoreDialogFragment", "error: " + e.toString());
                }
            }
            // The dialog closes after either branch.
            dismiss();
        });
    }

    /**
     * Adds a press bounce to a view by driving the shared animators from raw touch events. A press
     * plays the in animation; a release, a cancel or a drag outside the view's bounds plays the
     * out animation, waiting for the in animation to end if it is still running.
     */
    private void setTouchEffect(View view) {
        view.setOnTouchListener((touchedView, motionEvent) -> {

            // Builds the view's bounds in screen coordinates to compare with getRawX and getRawY;
            // for a 50x40 view whose top-left sits at screen (100, 200), the rect becomes (100,
            // 200, 150, 240).
            Rect viewRect = new Rect();
            int[] leftTopLocation = new int[2];
            touchedView.getDrawingRect(viewRect);
            touchedView.getLocationOnScreen(leftTopLocation);
            viewRect.offset(leftTopLocation[0], leftTopLocation[1]);

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Retargeting moves the shared set onto this view, so pressing a second view while
                // the first is still animating takes the animation over.
                mButtonInAnimator.setTarget(touchedView);
                mButtonInAnimator.start();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // On a release during the press-in, the out animation is queued for the end of the
                // in animation; the listener then removes all listeners so it runs once and
                // nothing piles up on the shared set.
                if (mButtonInAnimator.isRunning()) {
                    mButtonInAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mButtonInAnimator.removeAllListeners();
                            mButtonOutAnimator.setTarget(touchedView);
                            mButtonOutAnimator.start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
                // The 0.01 tolerance detects a view still scaled away from 1: a scaleX of 0.95 is
                // 0.05 off and triggers the out animation, while 0.995 is not and leaves the view
                // alone.
                if (!mButtonOutAnimator.isRunning() && Math.abs(touchedView.getScaleX() - 1) > 0.01f) {
                    // The in set is stopped first so it no longer drives the view when the out set
                    // takes over the same target.
                    mButtonInAnimator.cancel();
                    mButtonOutAnimator.setTarget(touchedView);
                    mButtonOutAnimator.start();
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                // Raw coordinates are screen-based like viewRect; with the rect above, a move to
                // (160, 210) falls outside and starts the release bounce.
                boolean contains = viewRect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
                // Starts only when the out animation is not already playing and the view is still
                // scaled, so the stream of move events does not restart it.
                if (!contains && !mButtonOutAnimator.isRunning() && Math.abs(touchedView.getScaleX() - 1) > 0.01f) {
                    mButtonOutAnimator.setTarget(touchedView);
                    mButtonOutAnimator.start();
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                // A cancel works like a release, except that the immediate out animation runs only
                // when the in animation is not running.
                if (mButtonInAnimator.isRunning()) {
                    mButtonInAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mButtonInAnimator.removeAllListeners();
                            mButtonOutAnimator.setTarget(touchedView);
                            mButtonOutAnimator.start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                } else if (!mButtonOutAnimator.isRunning() && Math.abs(touchedView.getScaleX() - 1) > 0.01f) {
                    mButtonOutAnimator.setTarget(touchedView);
                    mButtonOutAnimator.start();
                }
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs and the click listeners set elsewhere fire.
            return false;
        });
    }

    // Falls back to the built-in list when none or fewer than 12 entries were supplied
    private void setupCrossMarketing() {
        // A supplied list of 12 or more entries is kept as it is, including any null elements, and
        // entries past index 11 are never read.
        if (mCrossMarketingList == null || mCrossMarketingList.size() < 12) {
            // A new list replaces the field, so the caller's list object is not changed.
            mCrossMarketingList = new ArrayList<>();
            // Built-in entries are in slot order: entry N fills slot N-1 and carries drawable ic_N
            // for its icon.
            CrossMarketingEntity entity1 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.abclearning&referrer=utm_source%3Dcross_princess", null, "com.rmsgamesforkids.abclearning", "ABC Learning Game", R.drawable.ic_1);
            CrossMarketingEntity entity2 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.numberslearning&referrer=utm_source%3Dcross_princess", null, "com.rmsgamesforkids.numberslearning", "Numbers Learning Game", R.drawable.ic_2);
            CrossMarketingEntity entity3 = new CrossMarketingEntity("market://details?id=com.coloring.book.animals&referrer=utm_source%3Dcross_princess", null, "com.coloring.book.animals", "Animals Coloring Book", R.drawable.ic_3);
            CrossMarketingEntity entity4 = new CrossMarketingEntity("market://details?id=com.dorromex.gamesforkids.coloring.princess&referrer=utm_source%3Dcross_princess", null, "com.dorromex.gamesforkids.coloring.princess", "Princess Coloring Book", R.drawable.ic_4);
            CrossMarketingEntity entity5 = new CrossMarketingEntity("market://details?id=com.twobros.gamesfor.kids.unicorn.memory.game&referrer=utm_source%3Dcross_princess", null, "com.twobros.gamesfor.kids.unicorn.memory.game", "Unicorns Memory Game", R.drawable.ic_5);
            CrossMarketingEntity entity6 = new CrossMarketingEntity("market://details?id=com.bros.games.coloring.game.kids.unicorn&referrer=utm_source%3Dcross_princess", null, "com.bros.games.coloring.game.kids.unicorn", "Unicorns Coloring Book", R.drawable.ic_6);
            CrossMarketingEntity entity7 = new CrossMarketingEntity("market://details?id=com.bros.memory.games.planes&referrer=utm_source%3Dcross_princess", null, "com.bros.memory.games.planes", "Planes Memory Game", R.drawable.ic_7);
            CrossMarketingEntity entity8 = new CrossMarketingEntity("market://details?id=com.dorromex.gamesforkids.painting.christmas&referrer=utm_source%3Dcross_princess", null, "com.dorromex.gamesforkids.painting.christmas", "Christmas Coloring Book", R.drawable.ic_8);
            CrossMarketingEntity entity9 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.colorslearning&referrer=utm_source%3Dcross_princess", null, "com.rmsgamesforkids.colorslearning", "Colors Learning Game", R.drawable.ic_9);
            CrossMarketingEntity entity10 = new CrossMarketingEntity("market://details?id=com.rmsgamesforkids.xylophone&referrer=utm_source%3Dcross_princess", null, "com.rmsgamesforkids.xylophone", "Xylophone Game", R.drawable.ic_10);
            CrossMarketingEntity entity11 = new CrossMarketingEntity("market://details?id=com.dorromex.gamesforkids.painting.cars&referrer=utm_source%3Dcross_princess", null, "com.dorromex.gamesforkids.painting.cars", "Halloween Coloring Book", R.drawable.ic_11);
            CrossMarketingEntity entity12 = new CrossMarketingEntity("market://details?id=com.developdroid.mathforkids&referrer=utm_source%3Dcross_princess", null, "com.developdroid.mathforkids", "Math Game For Kids", R.drawable.ic_12);
            mCrossMarketingList.add(entity1);
            mCrossMarketingList.add(entity2);
            mCrossMarketingList.add(entity3);
            mCrossMarketingList.add(entity4);
            mCrossMarketingList.add(entity5);
            mCrossMarketingList.add(entity6);
            mCrossMarketingList.add(entity7);
            mCrossMarketingList.add(entity8);
            mCrossMarketingList.add(entity9);
            mCrossMarketingList.add(entity10);
            mCrossMarketingList.add(entity11);
            mCrossMarketingList.add(entity12);
        }
    }
}
