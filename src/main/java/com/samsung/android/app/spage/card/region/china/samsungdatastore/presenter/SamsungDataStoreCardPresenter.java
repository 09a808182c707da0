/*
 * Presents a card that shows one of four panels, chosen by the item type of the model's store
 * data: a grid of up to four destinations, a single destination with package info, an active
 * package with remaining data or time, or an empty state. During onInitialize, initViews looks up
 * every view, tags the clickable ones with event names built from the card id, and registers this
 * presenter as the model's refresh listener. Data reaches the views only through bindData, which
 * runs from onBindDataOnMainThread or is posted to the main thread by onDataRefreshed. One shared
 * click listener opens deep links, using the country code that bindData stored as each view's tag.
 */
package com.samsung.android.app.spage.card.region.china.samsungdatastore.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.region.china.samsungdatastore.data.DataSource;
import com.samsung.android.app.spage.card.region.china.samsungdatastore.model.SamsungDataStoreCardModel;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaSimpleButton;
import com.samsung.android.app.spage.common.listener.SafeClickListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class SamsungDataStoreCardPresenter extends CardPresenter implements SamsungDataStoreCardModel.DataRefreshListener {

    private static final String TAG = "SamsungDataStoreCardPresenter";

    /**
     * Mutually exclusive panels: every branch of bindData makes one of these four visible and sets
     * the other three to GONE.
     */
    private ViewGroup inChinaView;
    private ViewGroup outOfChinaView;
    private ViewGroup packageActiveView;
    private ViewGroup noContentView;
    /**
     * Clickable area inside the active-package panel; its click opens one of two links depending
     * on the data version.
     */
    private ViewGroup remainingInfoView;

    /**
     * Parallel slots for the grid panel, filled in initViews: index i of countryNames pairs with
     * index i of countryImages. bindData's loop and image calls rely on both arrays holding
     * exactly four entries.
     */
    private TextView[] countryNames = new TextView[4];
    private AnimatedImageView[] countryImages = new AnimatedImageView[4];

    private TextView noticeInfo;


    private TextView outOfChinaNotice;
    private TextView outOfChinaLocation;
    private AnimatedImageView outOfChinaImage;
    private TextView packageInfo;

    private TextView locationTextTwo;
    private TextView packageName;
    private TextView packageExpiresDate;
    private TextView packageRemainingTime;
    private TextView updateTime;

    private CtaSimpleButton viewMoreButton;

    /**
     * Kept with its concrete type so the presenter can read store data and register itself as the
     * refresh listener; the superclass receives the same instance.
     */
    private final SamsungDataStoreCardModel model;

    private SamsungDataStoreCardPresenter(SamsungDataStoreCardModel model, Context context) {
        super(model, context);
        this.model = model;
        AppLog2.i(TAG, "created");

    }

    @Override
    public int getInitialLayoutId() {
        AppLog2.i(TAG, "getInitialLayoutId");
        return R.layout.view_samsung_data_store_card;
    }

    @Override
    protected void onInitialize() {
        AppLog2.i(TAG, "onInitialize");
        super.onInitialize();
        // Looks up views and registers the refresh listener. bindData dereferences the fields set
        // here, so it must not run before this call.
        initViews();

    }

    @Override
    protected void onBindDataOnMainThread() {
        AppLog2.i(TAG, "onBindDataOnMainThread");
        bindData();
    }

    private void bindData() {
        // A null result returns before any visibility change, so whichever panel was shown by an
        // earlier bind stays on screen.
        DataSource.CardData storeData = model.getStoreData();
        if (null == storeData) {
            AppLog2.i(TAG, "no data to bind");
            return;
        }
        AppLog2.i(TAG, "current Time: " + System.currentTimeMillis());
        AppLog2.i(TAG, "data.itemType " + storeData.itemType);
        // "1" shows the destination grid, "2" a single destination and "3" an active package. Any
        // other string shows the empty panel and hides the view-more button.
        switch (storeData.itemType) {
            case "1": {
                inChinaView.setVisibility(View.VISIBLE);
                viewMoreButton.setVisibility(View.VISIBLE);
                outOfChinaView.setVisibility(View.GONE);
                packageActiveView.setVisibility(View.GONE);
                noContentView.setVisibility(View.GONE);
                noticeInfo.setText(storeData.notice);
                // countries come as "code:name" entries separated by ';'
                String[] countryNamesStr = storeData.countries.split(";");
                // For example, countries "AA:Alpha;BB:Beta" fills slots 0 and 1 with the names and
                // tags AA and BB. Slots 2 and 3 get empty text, a null tag and no clickability, so
                // entries left over from an earlier bind neither linger nor open a link.
                for (int i = 0; i < 4; i++) {
                    if (i >= countryNamesStr.length) {
                        countryNames[i].setText("");
                        countryNames[i].setTag(null);
                        countryNames[i].setClickable(false);
                        continue;
                    }
                    String[] countryNameArr = countryNamesStr[i].split(":");
                    countryNames[i].setText(countryNameArr[1]);
                    // The code half becomes the plain view tag that the click listener appends to
                    // the link. The keyed event-name tag set in initViews is stored separately and
                    // is left untouched.
                    countryNames[i].setTag(countryNameArr[0]);
                    countryNames[i].setClickable(true);
                }
                // Images are set on all four slots however many country entries exist; an empty
                // byte array yields a null bitmap for that slot.
                countryImages[0].setImageBitmap(decodeBitmap(storeData.firstImage));
                countryImages[1].setImageBitmap(decodeBitmap(storeData.secondImage));
                countryImages[2].setImageBitmap(decodeBitmap(storeData.thirdImage));
                countryImages[3].setImageBitmap(decodeBitmap(storeData.fourthImage));
            }
            break;
            case "2": {
                outOfChinaView.setVisibility(View.VISIBLE);
                viewMoreButton.setVisibility(View.VISIBLE);
                inChinaView.setVisibility(View.GONE);
                packageActiveView.setVisibility(View.GONE);
                noContentView.setVisibility(View.GONE);
                outOfChinaNotice.setText(storeData.notice);
                String[] countryNamesStr = storeData.countries.split(";");
                // Only the first ';' entry is used. Its code goes on the image's tag, because the
                // image is this panel's click target.
                String[] countryNameArr = countryNamesStr[0].split(":");
                outOfChinaLocation.setText(countryNameArr[1]);
                outOfChinaImage.setTag(countryNameArr[0]);
                packageInfo.setText(storeData.packageInfo);
                outOfChinaImage.setImageBitmap(decodeBitmap(storeData.firstImage));
            }
            break;
            case "3": {
                packageActiveView.setVisibility(View.VISIBLE);
                inChinaView.setVisibility(View.GONE);
                outOfChinaView.setVisibility(View.GONE);
                noContentView.setVisibility(View.GONE);
                viewMoreButton.setVisibility(View.GONE);
                Resources resource = itemView.getResources();
                // Looked up on each bind rather than cached, so the tint is reapplied every time
                // this branch runs.
                ImageView locationImage = itemView.findViewById(R.id.location_image_two);
                locationImage.setColorFilter(resource.getColor(R.color.filter_color_dark));
                String[] countryNamesStr = storeData.countries.split(";");
                String[] countryNameArr = countryNamesStr[0].split(":");
                locationTextTwo.setText(countryNameArr[1]);
                packageName.setText(storeData.packageInfo);
                ViewUtils.setText(packageExpiresDate, resource.getString(R.string.samsung_data_store_expires, storeData.expireDate));
                // remainingType "1" shows an amount of data. Any other value, including null
                // (which Objects.equals handles), shows remaining time instead.
                if (Objects.equals(storeData.remainingType, "1")) {
                    float bytes = storeData.remainingData;
                    // Divides by 1024, then rounds half-up to two decimals. For example, 1536
                    // gives 1.5; floatValue drops trailing zeros, so the text reads "1.5MB", not
                    // "1.50MB".
                    float mega = bytes / 1024;
                    BigDecimal dec = new BigDecimal(mega);
                    dec = dec.setScale(2, BigDecimal.ROUND_HALF_UP);
                    String megaStr = String.valueOf(dec.floatValue()) + "MB";
                    packageRemainingTime.setText(megaStr);
                } else {
                    String remainMinute = formatRemainingTime(storeData.remainingMinutes);
                    packageRemainingTime.setText(remainMinute);
                }
                // The timestamp is rendered relative to now by formatUpdateTime and then inserted
                // into a format string.
                ViewUtils.setText(updateTime, resource.getString(R.string.samsung_data_store_update_time, formatUpdateTime(storeData.updateTime)));
            }
            break;
            default:
                noContentView.setVisibility(View.VISIBLE);
                packageActiveView.setVisibility(View.GONE);
                inChinaView.setVisibility(View.GONE);
                outOfChinaView.setVisibility(View.GONE);
                viewMoreButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        View parentView = itemView.findViewById(R.id.samusng_data_store_parent_view);
        // isHidden comes from the superclass. A hidden card collapses its inner views and its
        // height; a visible one restores both, with height -1.
        if (isHidden()) {
            ViewUtils.setVisibility(parentView, View.GONE);
            ViewUtils.setVisibility(contentView, View.GONE);
            cardView.setHeight("hidden");
        } else {
            ViewUtils.setVisibility(parentView, View.VISIBLE);
            ViewUtils.setVisibility(contentView, View.VISIBLE);
            cardView.setHeight(-1);
        }
    }

    private void initViews() {
        AppLog2.i(TAG, "initialize");
        PackageManager packageManager = itemView.getContext().getPackageManager();
        // The card title is the installed app label of this fixed package, read through
        // PackageUtils.
        String packageName = "com.samsung.android.globalroaming";
        cardView.setCardTitle(PackageUtils.getAppLabel(packageManager, packageName));
        final String itNumberStr = "_";
        final String getSuffix = "90";
        final String backtoChina = "50";
        final String inToOne = "51";
        final String inToTwo = "52";
        // Event names take the form "<cardId>_<code>". For example, card id 12 gives "12_50" for
        // the country names and "12_90" for the view-more button. Each is stored under the
        // tag_id_event_name key, so it does not clash with the plain country-code tag.
        String suffix = String.format(Locale.US, "%d" + itNumberStr + backtoChina, model.getCardId());
        viewMoreButton = itemView.findViewById(R.id.button_text_icon_view_more);
        viewMoreButton.setOnClickListener(clickListener);
        viewMoreButton.setTag(R.id.tag_id_event_name, String.format(Locale.US, "%d" + itNumberStr + getSuffix, model.getCardId()));
        inChinaView = itemView.findViewById(R.id.samsung_data_store_in_china_view);
        noticeInfo = inChinaView.findViewById(R.id.notice_info);
        countryNames[0] = inChinaView.findViewById(R.id.counrty_one_name);
        countryNames[1] = inChinaView.findViewById(R.id.counrty_two_name);
        countryNames[2] = inChinaView.findViewById(R.id.counrty_three_name);
        countryNames[3] = inChinaView.findViewById(R.id.counrty_four_name);
        // All four names get the same event name and listener up front. Whether each one can be
        // clicked is decided later, per bind, in bindData.
        for (int i = 0; i < 4; i++) {
            countryNames[i].setTag(R.id.tag_id_event_name, suffix);
            countryNames[i].setOnClickListener(clickListener);
        }
        countryImages[0] = inChinaView.findViewById(R.id.country_one_image);
        countryImages[1] = inChinaView.findViewById(R.id.counrty_two_image);
        countryImages[2] = inChinaView.findViewById(R.id.counrty_three_image);
        countryImages[3] = inChinaView.findViewById(R.id.counrty_four_image);

        outOfChinaView = itemView.findViewById(R.id.samsung_data_store_out_china_view);
        outOfChinaNotice = outOfChinaView.findViewById(R.id.notice_info_outof_china);
        outOfChinaImage = outOfChinaView.findViewById(R.id.image_outof_china);
        outOfChinaImage.setTag(R.id.tag_id_event_name, String.format(Locale.US, "%d" + itNumberStr + inToOne, model.getCardId()));
        outOfChinaImage.setOnClickListener(clickListener);
        outOfChinaNotice = outOfChinaView.findViewById(R.id.notice_info_outof_china);
        outOfChinaLocation = outOfChinaView.findViewById(R.id.loaction_text);
        packageInfo = outOfChinaView.findViewById(R.id.package_info);

        packageActiveView = itemView.findViewById(R.id.samsung_data_store_package_active_view);
        locationTextTwo = packageActiveView.findViewById(R.id.location_text_two);
        packageName = packageActiveView.findViewById(R.id.package_name);
        packageExpiresDate = packageActiveView.findViewById(R.id.package_expires_date);
        packageRemainingTime = packageActiveView.findViewById(R.id.package_remaining_time);
        remainingInfoView = packageActiveView.findViewById(R.id.remaining_info);
        remainingInfoView.setTag(R.id.tag_id_event_name, String.format(Locale.US, "%d" + itNumberStr + inToTwo, model.getCardId()));
        remainingInfoView.setOnClickListener(clickListener);
        updateTime = packageActiveView.findViewById(R.id.update_time);

        noContentView = itemView.findViewById(R.id.samsung_data_store_no_content_view);

        // Registered last, after every view field is assigned, so a refresh that reaches bindData
        // through onDataRefreshed finds no unset view.
        model.setListener(this);
    }

    @Override
    public void onDataRefreshed() {
        // bindData changes views, so the work is posted to the main thread rather than run on the
        // caller's thread.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                bindData();
            }
        });

    }

    @Override
    public void onViewMore() {
        openMainPage();
    }

    private void openMainPage() {
        Intent intent = new Intent();
        // The intent carries only a data URI with a custom scheme, and no action or component, so
        // that URI alone picks the target.
        intent.setData(Uri.parse("sroaming://mainPage"));
        startActivity(itemView.getContext(), intent);
    }

    private Bitmap decodeBitmap(byte[] imageData) {
        // An empty array returns null without calling the decoder. BitmapFactory also returns null
        // for bytes it cannot decode, so callers can get null either way.
        if (0 != imageData.length) {
            return BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        }
        return null;
    }

    private String formatUpdateTime(long updateTimeL) {
        // Picks a form by age. Under a minute gives "just now", and a timestamp in the future does
        // too, because its difference is negative. Under an hour gives whole minutes, under a day
        // gives hours plus leftover minutes, and anything older gives a weekday-month-day date in
        // the default locale.
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - updateTimeL;
        SimpleDateFormat sdf = new SimpleDateFormat("EEE. MMM. dd", Locale.getDefault());
        Date date = new Date(updateTimeL);
        String resultTime = "";
        Resources resource = itemView.getResources();
        if (diffTime < 1000 * 60) {
            resultTime = resource.getString(R.string.time_justnow);
        } else if (diffTime < 1000 * 60 * 60) {
            long minutes = diffTime / (1000 * 60);
            // The count is cast to int to choose the plural form and passed as a long for
            // formatting. In this branch it is always below 60.
            String minuteStr = resource.getQuantityString(R.plurals.samsung_data_store_time_minute, (int) minutes, minutes);
            resultTime = minuteStr;
        } else if (diffTime < 1000 * 60 * 60 * 24) {
            long hours = diffTime / (1000 * 60 * 60);
            // For example, 90 minutes gives hours 1 and minutes 30, so the hour and minute texts
            // are joined with a space. Exactly 2 hours gives minutes 0, and the hour text alone is
            // wrapped in the common update format.
            long minutes = (diffTime - hours * 60 * 60 * 1000) / (60 * 1000);
            String hourStr = resource.getQuantityString(R.plurals.samsung_data_store_time_hr, (int) hours, hours);
            if (minutes > 0) {
                String minuteStr = resource.getQuantityString(R.plurals.samsung_data_store_time_minute, (int) minutes, minutes);
                String timeStr = hourStr.concat(" ").concat(minuteStr);
                resultTime = timeStr;
            } else {
                resultTime = resource.getString(R.string.common_update_time, hourStr);
            }
        } else {
            resultTime = sdf.format(date);
        }
        return resultTime;
    }

    private String formatRemainingTime(int timeInMinute) {

        // Splits minutes into days, hours and leftover minutes. For example, 1500 gives 1 day
        // (1440), 1 hour (60) and 0 minutes.
        int days = timeInMinute / (24 * 60);
        int hours = timeInMinute % (24 * 60) / 60;
        int minutes = timeInMinute % (24 * 60) % 60;
        Resources resource = itemView.getResources();
        // All three parts are always included, even when zero, and are joined by single spaces.
        String daysStr = resource.getQuantityString(R.plurals.samusng_data_store_remain_time_day, days, days);
        String hoursStr = resource.getQuantityString(R.plurals.samsung_data_store_time_hr, hours, hours);
        String minutesStr = resource.getQuantityString(R.plurals.samsung_data_store_time_minute_only, minutes, minutes);
        return daysStr + " " + hoursStr + " " + minutesStr;
    }

    /**
     * One listener serves every clickable view and dispatches on the view id; super.onClick runs
     * first on each click.
     */
    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onClick(View view) {
            super.onClick(view);
            switch (view.getId()) {
                case R.id.counrty_one_name:
                case R.id.counrty_two_name:
                case R.id.counrty_three_name:
                case R.id.counrty_four_name:
                case R.id.image_outof_china:
                    Intent intent = new Intent();
                    // The tag is the country code that bindData stored. For example, tag AA yields
                    // countryName=AA after packageListType=0.
                    intent.setData(Uri.parse("sroaming://packagelist?" + "packageListType=0" + "&countryName=" +
                            view.getTag()));
                    startActivity(itemView.getContext(), intent);
                    break;
                case R.id.remaining_info:
                    DataSource.CardData storeData = model.getStoreData();
                    Intent intent_1 = new Intent();
                    // Versions starting with "1.2" open the myorder link. A null store data or any
                    // other version opens the quick link.
                    if (null != storeData && storeData.version.startsWith("1.2")) {
                        intent_1.setData(Uri.parse("sroaming://myorder"));
                        startActivity(itemView.getContext(), intent_1);
                    } else {
                        intent_1.setData(Uri.parse("sroaming://quick"));
                        startActivity(itemView.getContext(), intent_1);
                    }
                    break;
                case R.id.button_text_icon_view_more:
                    AppLog2.i(TAG, "onClick() view more");
                    openMainPage();
                    break;
                default:
                    break;
            }

        }
    };

}
