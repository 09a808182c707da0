/*
 * Drives a search card that turns a tappable bar into a text field with live suggestions, opens
 * the search app through deep-link URLs (or its store page when the app is missing), and shows USD
 * and EUR rates with trend arrows. initViews finds the views and wires every listener through
 * setupCard, so it must run before bindDataOnWorkerThread, whose JSON request fills in the rates
 * and may replace the cached deep-link URLs. The URL fields start from SharedPreferences or
 * built-in defaults, and click handlers read them only when clicked. Both the success and error
 * paths of the request end in resetSearchState, which collapses the card back to its bar.
 */
package com.samsung.android.app.spage.card.region.russia.yandex.search.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.text.NumberFormat;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.region.russia.yandex.search.model.YandexCardModel;
import com.samsung.android.app.spage.cardfw.cpi.network.RequestQueueProvider;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.common.ui.SafeClickListener;
import com.samsung.android.app.spage.common.internal.IntentDispatcher;
import com.samsung.android.app.spage.log.AppLog2;
import com.yandex.suggest.SearchContext;
import com.yandex.suggest.l;
import com.yandex.suggest.richview.view.SuggestRichView;

import java.text.ParseException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class YandexCardPresenter extends CardPresenter {
    private final YandexCardModel model;

    private final RequestQueueProvider requestQueue;

    /**
     * Per-card pattern used by setEventName: for a card id of 7 it holds "7_%d", because the first
     * format turns %%d into a literal %d.
     */
    private final
    String eventNameFormat;

    RelativeLayout searchBar;

    private RelativeLayout textSearchLayout;

    private RelativeLayout otherSearchIcons;//layout with voice/image search buttons

    ScrollView suggestHolder;

    /**
     * Taken from the suggest view in initViews; setupSearchInput registers the suggestion
     * callbacks and text watcher on it, and restartSession and resetSearchState also call into it.
     */
    com.yandex.suggest.richview.view.d_2 suggestController;

    /**
     * Attached to the suggest view in initViews; restartSession gets a new SearchContext from it.
     */
    private com.yandex.suggest.e suggestSource;

    private ImageView imageSearchIcon;//image search button

    private ImageView voiceSearchIcon;//voice search button

    EditText searchInput;

    InputMethodManager inputMethodManager;

    /**
     * Deep-link prefix read in loadSearchUrls and possibly replaced by saveSearchUrls; each search
     * path appends the encoded query to it.
     */
    String searchUrl;

    String imageSearchUrl;

    String voiceInputUrl;

    String stocksUrl;

    /**
     * Set in loadSearchUrls and written through in saveSearchUrls, so the loading step must have
     * run before any response is parsed.
     */
    private SharedPreferences preferences;

    private LinearLayout informationLayout;//layout with currency info

    private TextView usdInfo;

    private TextView euroInfo;

    private ImageView usdArrow;

    private ImageView euroArrow;

    private LinearLayout loadingLayout;

    /**
     * Both animations are loaded once and shared by both directions of animateButtons: the layout
     * coming in slides in, and the one going out slides out.
     */
    private final Animation slideOutAnimation;

    private final Animation slideInAnimation;

    final SafeClickListener clickListener;

    private YandexCardPresenter(YandexCardModel model, Context context) {
        super(model, context);
        clickListener = new SafeClickListener();
        this.model = model;
        this.requestQueue = RequestQueueProvider.getInstance(context);
        this.slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_right_yandex);
        this.slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left_yandex);
        // Example: a card id of 7 yields "7_%d", and setEventName later turns event 52 into
        // "7_52".
        this.eventNameFormat = String.format(Locale.US, "%d_%%d", this.model.getCardId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_yandex_search_card;
    }

    @Override
    protected void initViews() {
        super.initViews();
        searchBar = itemView.findViewById(R.id.yandex_search_bar);
        ((ImageView) itemView.findViewById(R.id.yandex_search_bar_image)).setImageResource(R.drawable.yandex_search_bar);

        textSearchLayout = itemView.findViewById(R.id.yandex_text_search_layout);
        otherSearchIcons = itemView.findViewById(R.id.yandex_other_search_icons);

        SuggestRichView suggestView = itemView.findViewById(R.id.suggest_richview);
        // The source and the controller must both be set before setupCard, because
        // setupSearchInput registers callbacks on the controller right away.
        suggestSource = l.a();

        suggestView.setProvider(suggestSource);
        suggestController = suggestView.getController();

        // Must be found before setupCard, because setupSearchInput hides it at once and its
        // listeners show and hide it.
        suggestHolder = itemView.findViewById(R.id.suggest_richview_holder);
        setupCard();
    }

    @Override
    protected void bindDataOnWorkerThread() {
        AppLog2.d("Yandex", "onBindDataOnWorkerThread");
        // Only starts an asynchronous request; the views change later, when the request's
        // listeners run.
        requestCardData();
    }

    @Override
    public void openYandexApp() {
        // Starts the app's launcher activity, or opens its store page when the package has no
        // launch intent.
        openPackage("ru.yandex.searchplugin");
    }

    private void setupCard() {
        Context context = itemView.getContext();
        // Precondition: the item view's context must be an Activity, or this cast throws
        // ClassCastException.
        Activity activity = (Activity) context;
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Restore shared preferences
        loadSearchUrls(activity);
        String cardName = context.getString(R.string.card_name_yandex_search);
        TextView cardTitle = itemView.findViewById(R.id.app_name);
        cardTitle.setText(cardName);
        // Stores the title as the event detail tag, next to the event name tags that setEventName
        // puts on the buttons.
        setEventDetail(cardTitle, cardName);
        cardHeader.setTitleDescription(cardName);
        bindCurrencyViews(activity);
    }

    //read cached Yandex app urls, falling back to the defaults
    private void loadSearchUrls(Activity activity) {
        // getPreferences gives a file private to this activity class. Each key falls back to its
        // built-in deep link until saveSearchUrls stores a value from the server.
        preferences = activity.getPreferences(Context.MODE_PRIVATE);
        searchUrl = preferences.getString("search_url", "ya-search-app-open://?uri=viewport://?text=");
        imageSearchUrl = preferences.getString("image_search_url", "ya-search-app-open://?uri=native://image_search");
        voiceInputUrl = preferences.getString("voice_input_url", "ya-search-app-open://?uri=viewport://?voice");
        stocksUrl = preferences.getString("stocks_url", "ya-search-app-open://?uri=morda://?card=stocks%2Fstocks");
    }

    private void bindCurrencyViews(Activity activity) {
        informationLayout = itemView.findViewById(R.id.yandex_information_layout);
        loadingLayout = itemView.findViewById(R.id.yandex_information_loading_layout);

        setupSearchInput(activity);

        imageSearchIcon = itemView.findViewById(R.id.yandex_image_search_icon);
        imageSearchIcon.setImageResource(R.drawable.yandex_image_search);
        // Each launcher lambda reads its URL field when clicked, so a URL refreshed by
        // saveSearchUrls takes effect without binding the listener again.
        imageSearchIcon.setOnClickListener(view -> {
            launchAppOrMarket("ru.yandex.searchplugin", imageSearchUrl);
            clickListener.onClick(view);
        });
        // The id is put into eventNameFormat, for example "7_52" when the card id is 7.
        setEventName(imageSearchIcon, 52);

        voiceSearchIcon = itemView.findViewById(R.id.yandex_voice_search_icon);
        voiceSearchIcon.setImageResource(R.drawable.yandex_voice_search);
        voiceSearchIcon.setOnClickListener(view -> {
            launchAppOrMarket("ru.yandex.searchplugin", voiceInputUrl);
            clickListener.onClick(view);
        });
        setEventName(voiceSearchIcon, 53);

        LinearLayout usdButton = itemView.findViewById(R.id.yandex_usd_layout);
        // The USD and EUR rows open the same stocks deep link and differ only in their event ids.
        usdButton.setOnClickListener(view -> {
            launchAppOrMarket("ru.yandex.searchplugin", stocksUrl);
            clickListener.onClick(view);
        });
        setEventName(usdButton, 90);
        usdInfo = itemView.findViewById(R.id.yandex_usd_info);
        // Placeholder that stays until parseCurrencyRates finds a USD row with a value; the EUR
        // view works the same way.
        usdInfo.setText("Загружается");
        usdArrow = itemView.findViewById(R.id.yandex_usd_arrow);

        LinearLayout euroButton = itemView.findViewById(R.id.yandex_euro_layout);
        euroButton.setOnClickListener(view -> {
            launchAppOrMarket("ru.yandex.searchplugin", stocksUrl);
            clickListener.onClick(view);
        });
        setEventName(euroButton, 91);
        euroInfo = itemView.findViewById(R.id.yandex_euro_info);
        euroInfo.setText("Загружается");
        euroArrow = itemView.findViewById(R.id.yandex_euro_arrow);
    }

    private void setupSearchInput(final Activity activity) {
        searchInput = itemView.findViewById(R.id.yandex_search_input);
        // Only the search action is consumed. Returning false for any other action leaves it to
        // the editor's default handling.
        searchInput.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                launchAppOrMarket("ru.yandex.searchplugin", searchUrl + encodeQuery(searchInput.getText().toString()));
                return true;
            }
            return false;
        });
        // Turning off horizontal scrolling lets long queries wrap, at most two lines with a
        // vertical scroll bar, instead of scrolling sideways.
        searchInput.setHorizontallyScrolling(false);
        searchInput.setVerticalScrollBarEnabled(true);
        searchInput.setMaxLines(2);

        // The input and the suggestion list start hidden; only the bar shows until the user taps
        // it.
        ViewUtils.setVisibility(searchInput, View.GONE);
        ViewUtils.setVisibility(suggestHolder, View.GONE);

        // Tapping shows the input and requests focus; the focus listener below then hides the bar
        // and swaps the button groups.
        searchBar.setOnClickListener(view -> {
            AppLog2.d("Yandex", "searchBar :: onClick");
            ViewUtils.setVisibility(searchInput, View.VISIBLE);
            ViewUtils.setVisibility(suggestHolder, View.VISIBLE);
            searchInput.requestFocus();
            inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
            clickListener.onClick(view);
        });
        setEventName(searchBar, 50);

        ImageView deleteText = itemView.findViewById(R.id.yandex_delete_button);
        deleteText.setImageResource(R.drawable.yandex_search_bar_delete);
        deleteText.setOnClickListener(view -> {
            AppLog2.d("Yandex", "delete btn");
            resetSearchState();
            clickListener.onClick(view);
        });
        setEventName(deleteText, 50);

        RelativeLayout searchButton = itemView.findViewById(R.id.yandex_search_button);
        searchButton.setOnClickListener(view -> {
            launchAppOrMarket("ru.yandex.searchplugin", searchUrl + encodeQuery(searchInput.getText().toString()));
            clickListener.onClick(view);
        });
        setEventName(searchButton, 51);

        //suggest
        suggestController.a(new com.yandex.suggest.richview.view.d_2.a_2() {
            // The string from d() replaces the field text and the caret moves to its end. Unlike
            // the other three callbacks, this one launches nothing and does not restart the
            // session.
            @Override
            public void a(com.yandex.suggest.j.e suggest) {
                searchInput.setText(suggest.d());
                searchInput.setSelection(searchInput.getText().length());
            }

            @Override
            public void a(com.yandex.suggest.j.d_2 url) {
                String suggestUrl = url.f();

                if (!suggestUrl.startsWith("http://") && !suggestUrl.startsWith("https://")) {
                    suggestUrl = "http://" + suggestUrl;
                }

                startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(suggestUrl)));
                // Runs after the browser intent is sent, so the suggest session is reset for the
                // next visit.
                restartSession();
            }

            @Override
            public void a(com.yandex.suggest.j.f query) {
                // The query is encoded and appended to searchUrl, the same path as a typed search.
                launchAppOrMarket("ru.yandex.searchplugin", searchUrl + encodeQuery(query.d()));
                restartSession();
            }

            @Override
            public void a(com.yandex.suggest.j.c_2 correction) {
                launchAppOrMarket("ru.yandex.searchplugin", searchUrl + encodeQuery(correction.d()));
                restartSession();
            }
        });
        // The controller's watcher sees every edit to the field, which keeps the suggestion list
        // in step with typing.
        searchInput.addTextChangedListener(suggestController.b());

        searchInput.setOnFocusChangeListener((view, hasFocus) -> {
            AppLog2.d("Yandex", "hasFocus: " + hasFocus);
            if (hasFocus) {
                // a(null) is called only when a() is false, so gaining focus again does not repeat
                // the call.
                if (!suggestController.a()) {
                    suggestController.a((SearchContext) null);
                }
                ViewUtils.setVisibility(searchBar, View.GONE);
                ViewUtils.setVisibility(searchInput, View.VISIBLE);
                ViewUtils.setVisibility(suggestHolder, View.VISIBLE);
                // Keeps the keyboard visible while the field has focus; losing focus switches it
                // back to hidden.
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                animateButtons(false);
            } else {
                // An empty field collapses back to the bar when it loses focus. Typed text keeps
                // the field open so it can be resumed.
                if (searchInput.getText().length() == 0) {
                    resetSearchState();
                }
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        });
    }

    //query is URI-encoded three times before being appended to the app url
    final String encodeQuery(String string) {
        // Three layers of encoding: "a b" becomes "a%20b", then "a%2520b", then "a%252520b", since
        // each pass encodes the percent signs from the pass before.
        return Uri.encode(Uri.encode(Uri.encode(string)));
    }

    private void requestCardData() {
        AppLog2.d("Yandex", "updateCardData");
        // GET with a null body. The response listener receives the parsed JSONObject.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://yandex.ru/samsung-bixby/", null,
                response -> {
                    parseBlocks(response);
                    // Runs after parsing and on the error path too, so the card is collapsed after
                    // every load, whether it succeeds or fails.
                    resetSearchState();
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppLog2.d("Yandex", "onErrorResponse");
                        resetSearchState();
                    }
                });
        // The Volley tag groups this request under one name, so a queue can cancel it by tag.
        jsonObjectRequest.setTag("Yandex");

        requestQueue.add(jsonObjectRequest);
    }

    private void parseBlocks(JSONObject response) {
        try {
            // If "block" is missing, an exception is thrown before the layouts swap, so the
            // loading layout stays visible.
            JSONArray blocks = response.getJSONArray("block");
            ViewUtils.setVisibility(informationLayout, View.VISIBLE);
            ViewUtils.setVisibility(loadingLayout, View.GONE);
            // French number format, so a rate such as "92,5" is read with a comma as the decimal
            // point and parses to 92.5.
            NumberFormat numberFormat = NumberFormat.getInstance(Locale.FRANCE);
            for (int i = 0; i < blocks.length(); i++) {
                JSONObject block = blocks.getJSONObject(i);
                String id = block.getString("id");
                // Only the "stocks" and "samsung" ids are handled; other blocks are skipped. A
                // block missing "id" throws and stops the loop.
                if (id.equals("stocks")) parseCurrencyRates(block, numberFormat);
                if (id.equals("samsung")) saveSearchUrls(block);
            }
        } catch (JSONException e) {
            // One malformed block ends the loop, so the blocks after it are not processed.
            AppLog2.e("Yandex", e, "JSONException");
        }
    }

    private void parseCurrencyRates(JSONObject block, NumberFormat numberFormat) {
        try {
            JSONArray groups = block.getJSONObject("data").getJSONArray("groups");
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                if (group.getString("type").equals("currency")) {
                    JSONArray rows = group.getJSONArray("rows");
                    for (int y = 0; y < rows.length(); y++) {
                        JSONObject finance = rows.getJSONObject(y);
                        String currency = finance.getString("t");
                        // v2 is preferred and its trend is v2 minus v1. With only v1 the diff
                        // stays 0 and the arrow is cleared. With neither, the value stays empty
                        // and the views are not changed.
                        String value = "";
                        float diff = 0;
                        if (finance.has("v2")) {
                            // Example: v1 "91,8" and v2 "92,5" give a diff of about 0.7, which
                            // selects the up icon. If v1 is absent when v2 is present, the read
                            // throws and the remaining rows are skipped.
                            diff = numberFormat.parse(finance.getString("v2")).floatValue() - numberFormat.parse(finance.getString("v1")).floatValue();
                            value = finance.getString("v2");
                        } else if (finance.has("v1")) {
                            value = finance.getString("v1");
                        }
                        if (!value.equals("")) {
                            if (currency.equals("USD")) {
                                usdInfo.setText(value);
                                if (diff > 0) {
                                    usdArrow.setImageResource(R.drawable.yandex_currency_up_icon);
                                } else if (diff < 0) {
                                    usdArrow.setImageResource(R.drawable.yandex_currency_down_icon);
                                } else {
                                    // Resource id 0 clears the arrow image, so an unchanged or
                                    // single-value rate shows no trend.
                                    usdArrow.setImageResource(0);
                                }
                            }
                            if (currency.equals("EUR")) {
                                euroInfo.setText(value);
                                if (diff > 0) {
                                    euroArrow.setImageResource(R.drawable.yandex_currency_up_icon);
                                } else if (diff < 0) {
                                    euroArrow.setImageResource(R.drawable.yandex_currency_down_icon);
                                } else {
                                    euroArrow.setImageResource(0);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            AppLog2.e("Yandex", e, "JSONException");
        } catch (ParseException e) {
            // A value the French format cannot parse stops the parsing here, and the rows after it
            // are not processed.
            AppLog2.e("Yandex", e, "ParseException");
        }
    }

    private void saveSearchUrls(JSONObject block) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            JSONObject data = block.getJSONObject("data");
            // A missing key throws, so the keys after it in the order search, voice input, stocks
            // are not updated.
            String urlFromJson = data.getString("search_url");
            // The stored value is written and applied only when it differs from the current one,
            // so an unchanged response writes nothing.
            if (!searchUrl.equals(urlFromJson)) {
                searchUrl = urlFromJson;
                editor.putString("search_url", urlFromJson);//save search url to shared preferences
                editor.apply();
            }
            urlFromJson = data.getString("voice_input_url");
            if (!voiceInputUrl.equals(urlFromJson)) {
                voiceInputUrl = urlFromJson;
                editor.putString("voice_input_url", urlFromJson);//save voice input url to shared preferences
                editor.apply();
            }
            urlFromJson = data.getString("stocks_url");
            if (!stocksUrl.equals(urlFromJson)) {
                stocksUrl = urlFromJson;
                editor.putString("stocks_url", urlFromJson);//save stocks url to shared preferences
                editor.apply();
            }
        } catch (JSONException e) {
            AppLog2.e("Yandex", e, "JSONException");
        }
    }

    private void openPackage(String packageName) {
        Context context = itemView.getContext();
        // Returns null when the package is not installed or has no launcher activity; either case
        // leads to the store page.
        Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (appIntent == null) {
            startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } else {
            appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            startIntent(appIntent);
        }
    }

    private void launchAppOrMarket(String packageName, String appUrl) {
        Context context = itemView.getContext();
        Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (appIntent == null) {
            startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } else if (appUrl != null) {
            startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
        }
    }

    private void animateButtons(boolean show) {
        AppLog2.d("Yandex", "animateButtons: " + show);
        if (show) {
            // Each branch runs only from the opposite state, so calling animateButtons again in
            // the same direction does nothing.
            if (otherSearchIcons.getVisibility() == View.GONE && textSearchLayout.getVisibility() == View.VISIBLE) {
                ViewUtils.setVisibility(otherSearchIcons, View.VISIBLE);
                textSearchLayout.startAnimation(slideOutAnimation);
                otherSearchIcons.startAnimation(slideInAnimation);
                ViewUtils.setVisibility(textSearchLayout, View.GONE);
            }
        } else {
            if (otherSearchIcons.getVisibility() == View.VISIBLE && textSearchLayout.getVisibility() == View.GONE) {
                ViewUtils.setVisibility(textSearchLayout, View.VISIBLE);
                textSearchLayout.startAnimation(slideInAnimation);
                otherSearchIcons.startAnimation(slideOutAnimation);
                ViewUtils.setVisibility(otherSearchIcons, View.GONE);
                // Collapsing the icon group also hides the search bar, as the focus listener does
                // before calling this.
                ViewUtils.setVisibility(searchBar, View.GONE);
            }
        }
    }

    private void restartSession() {
        AppLog2.d("Yandex", "restartSessionFromNull");
        // Passes the string argument, takes a new SearchContext from the source, calls a("") on
        // it, then gives it back to the controller.
        suggestController.a("click_by_mouse");
        final SearchContext searchContext = suggestSource.a();
        searchContext.a("");
        suggestController.a(searchContext);
    }

    final void resetSearchState() {
        AppLog2.d("Yandex", "setInitialState");
        // Uses the card's window token, so the keyboard opened by the bar or the focus listener is
        // dismissed from any state.
        inputMethodManager.hideSoftInputFromWindow(itemView.getWindowToken(), 0);

        // The text is cleared only when the controller's a() returns true; otherwise the field
        // keeps its text.
        if (suggestController.a()) {
            AppLog2.d("Yandex", "Set empty editText");
            searchInput.setText("");
        }

        ViewUtils.setVisibility(searchBar, View.VISIBLE);
        ViewUtils.setVisibility(searchInput, View.GONE);
        ViewUtils.setVisibility(suggestHolder, View.GONE);

        // Brings the icon group back, undoing the swap that the focus listener made with
        // animateButtons(false).
        animateButtons(true);
    }

    private void startIntent(Intent intent) {
        Context context = itemView.getContext();
        // Every launch in this class goes through here, so the store fallback, deep links and
        // browser URLs all pass through the dispatcher with the same code.
        IntentDispatcher.getInstance().dispatch(5400, context, intent);
    }

    private void setEventName(View view, int eventId) {
        // Tags the view with its full event name; with eventNameFormat "7_%d" and event 90 the tag
        // is "7_90".
        view.setTag(R.id.tag_id_event_name, String.format(Locale.US, eventNameFormat, eventId));
    }

    private void setEventDetail(View view, String detail) {
        // The detail is stored under its own tag key, apart from the event name tag.
        view.setTag(R.id.tag_id_event_detail, detail);
    }
}
