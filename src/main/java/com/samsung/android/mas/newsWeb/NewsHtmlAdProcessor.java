/*
 * Renders one news-page ad as HTML by filling markers in asset templates that the constructor
 * loads once. buildAdHtml builds a container div with escaped data attributes. injectTemplate then
 * places that div, its closing tag and a script from buildScript into the page template. Every
 * substitution goes through replaceFirstMatch, so only the first occurrence of each marker
 * changes.
 */
package com.samsung.android.mas.newsWeb;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.mas.internal.utils.AssetReader;
import com.samsung.android.mas.utils.Logger;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsHtmlAdProcessor {
    private final String templateHtml;
    private final String scriptTemplate;
    private final String adType;

    private String loadAsset(Context context, String file) {
        return AssetReader.readAsset(context, file);
    }

    /**
     * The div opened at the start marker is closed at the end marker, so template markup between
     * the two markers ends up inside the ad container.
     */
    private String injectTemplate(String tagId, String injection) {
        StringBuilder html = new StringBuilder(templateHtml);
        replaceFirstMatch(html, "<!--startInjection-->", injection);
        replaceFirstMatch(html, "<!--endInjection-->", "</div>");
        replaceFirstMatch(html, "<!--jsInjection-->", "<script type=\"text/javascript\">" + buildScript(tagId) + "</script>");
        return html.toString();
    }

    private String buildScript(String tagId) {
        StringBuilder jsScript = new StringBuilder(scriptTemplate);
        // adType is inserted as a bare script expression, not a quoted string, whereas the tag id
        // is quoted and escaped.
        replaceFirstMatch(jsScript, "//jsInterfaceInjection", "injectedJsInterface = " + adType + ";");
        replaceFirstMatch(jsScript, "//jsTagInjection", "injectedTagId = \"" + escapeJsString(tagId) + "\";");
        return jsScript.toString();
    }

    private static String escapeHtmlAttribute(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                escaped.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Returns an empty string when either asset failed to load. adVersion is written without
     * escaping because an int renders only digits and an optional minus sign.
     */
    public String buildAdHtml(String tagId, String placementId, String keyword, String companyId, String brandId, int adVersion) {
        if (templateHtml == null || scriptTemplate == null) {
            Logger.logError("NewsHtmlAdProcessor", "template file or js file not loaded");
            return "";
        }

        String ad = "<div class=\"adContainer\" " +
                "id=\"adContainer-" + escapeHtmlAttribute(tagId) + "\" " +
                "data-samsung-ad-tag-id=\"" + escapeHtmlAttribute(tagId) + "\" " +
                "data-samsung-ad-placement-id=\"" + escapeHtmlAttribute(placementId) + "\" " +
                "data-samsung-keyword=\"" + escapeHtmlAttribute(keyword) + "\" " +
                "data-samsung-company-id=\"" + escapeHtmlAttribute(companyId) + "\" " +
                "data-samsung-brand-id=\"" + escapeHtmlAttribute(brandId) + "\" " +
                "data-samsung-sequence=\"" + adVersion + "\" " +
                "data-samsung-ad-type=\"" + escapeHtmlAttribute(adType) + "\"" +
                ">";

        return injectTemplate(tagId, ad);
    }

    private void replaceFirstMatch(StringBuilder builder, String pattern, String replacement) {
        // The marker is compiled as a case-insensitive regex, but the replacement is inserted
        // literally, so $ or backslashes in it are not read as group references. When nothing
        // matches, the builder is left unchanged.
        Pattern myPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher myMatcher = myPattern.matcher(builder);

        if (myMatcher.find()) {
            builder.delete(myMatcher.start(), myMatcher.end());
            builder.insert(myMatcher.start(), replacement);
        }
    }

    public NewsHtmlAdProcessor(Context context, String adType, String scriptFileName) {
        this.adType = adType;
        this.templateHtml = loadAsset(context, adType + ".html");
        this.scriptTemplate = loadAsset(context, scriptFileName);
    }
}
