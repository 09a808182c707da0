/*
 * Lets broadcasts drive registered UcDataObserver instances for debugging. Observers join a static
 * list of weak references through addListener. onReceive maps each action to a fan-out method that
 * walks the list under its lock, drops entries whose observer has been collected and calls the
 * matching callback on the rest. The SEND_SCRIPT action carries XML bytes, which are parsed into
 * Uc elements whose item children each become an onUcDataChanged(card, value) call after
 * validation. Outcomes and errors are shown to the user as toasts as well as logged.
 */
package com.samsung.android.app.spage.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PersonaScriptReceiver extends BroadcastReceiver {
    /**
     * Weak references keep registration from holding observers alive; the list is shared by every
     * instance of the receiver, and every access synchronizes on the list itself.
     */
    private static final List<Reference<UcDataObserver>> listeners = new LinkedList<>();

    public static void addListener(UcDataObserver listener) {
        synchronized (listeners) {
            // Duplicates are detected by identity against live entries; cleared references are
            // left for the fan-out methods to prune.
            for (Reference<UcDataObserver> f : listeners) {
                if (listener == f.get()) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(listener));
        }
    }

    private void switchToDummyData() {
        synchronized (listeners) {
            // Removing through the iterator is what allows pruning inside the loop without a
            // ConcurrentModificationException; callbacks run while the lock is held.
            final Iterator<Reference<UcDataObserver>> it = listeners.iterator();
            while (it.hasNext()) {
                final UcDataObserver obs = it.next().get();
                if (null == obs) {
                    it.remove();
                } else {
                    obs.onDummyDataSwitched();
                }
            }
        }
    }

    private void switchToAnalysisData() {
        synchronized (listeners) {
            final Iterator<Reference<UcDataObserver>> it = listeners.iterator();
            while (it.hasNext()) {
                final UcDataObserver obs = it.next().get();
                if (null == obs) {
                    it.remove();
                } else {
                    obs.onAnalysisDataSwitched();
                }
            }
        }
    }

    private void clearUcData() {
        synchronized (listeners) {
            final Iterator<Reference<UcDataObserver>> it = listeners.iterator();
            while (it.hasNext()) {
                final UcDataObserver obs = it.next().get();
                if (null == obs) {
                    it.remove();
                } else {
                    obs.onUcDataCleared();
                }
            }
        }
    }

    private void dumpLogicReport() {
        synchronized (listeners) {
            final Iterator<Reference<UcDataObserver>> it = listeners.iterator();
            while (it.hasNext()) {
                final UcDataObserver obs = it.next().get();
                if (null == obs) {
                    it.remove();
                } else {
                    obs.onLogicReportDumped();
                }
            }
        }
    }

    private int notifyUcDataChanged(int id, float value) {
        AppLog.d("PersonaScriptReceiver", "notifyUcDataChangedByDebugScript id", id, "value", value);

        // Counts only the live observers that were actually notified, and this count is the return
        // value.
        int updateCount = 0;
        synchronized (listeners) {
            final Iterator<Reference<UcDataObserver>> it = listeners.iterator();
            while (it.hasNext()) {
                final UcDataObserver obs = it.next().get();
                if (null == obs) {
                    it.remove();
                } else {
                    AppLog.d("PersonaScriptReceiver", "onUcDataChangedByDebugScript id", id, "value", value);
                    obs.onUcDataChanged(id, value);
                    updateCount++;
                }
            }
        }
        return updateCount;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.d("PersonaScriptReceiver", "onReceive() action= ", action);
        // Actions not listed here fall through the switch and are ignored.
        switch (action) {
            case "com.samsung.android.app.spage.SEND_SCRIPT":
                byte[] scriptByteArray = intent.getByteArrayExtra("extra_script_xml_data");
                if (scriptByteArray != null) {
                    // The decoded string, built with the platform default charset, serves only the
                    // log below; parsing works on the raw bytes.
                    String scriptStr = new String(scriptByteArray);

                    // The toast is shown before parsing, so it appears whether or not the script
                    // then parses.
                    Toast.makeText(context, "DayLite : Script load complete", Toast.LENGTH_SHORT).show();

                    AppLog.d("PersonaScriptReceiver", "received script", scriptStr);
                    parseScript(context, scriptByteArray);
                } else {
                    AppLog.e("PersonaScriptReceiver", "scriptByteArray is null");
                }
                break;
            case "com.samsung.android.app.spage.SWITCH_TO_DUMMY_DATA":
                switchToDummyData();
                break;
            case "com.samsung.android.app.spage.SWITCH_TO_ANALYSIS_DATA":
                switchToAnalysisData();
                break;
            case "com.samsung.android.app.spage.CLEAR_UC_DATA":
                clearUcData();
                break;
            case "com.samsung.android.app.spage.DUMP_LOGIC_REPORT":
                dumpLogicReport();
                break;
        }
    }

    private void parseScript(Context context, byte[] scriptByteArray) {
        AppLog.d("PersonaScriptReceiver", "parse");
        try {
            Document doc = parseDocument(scriptByteArray);
            // A null document means parseDocument hit an I/O or configuration error it has already
            // logged, so nothing is applied.
            if (doc != null) {
                Element root = doc.getDocumentElement();
                if (root != null) {
                    parseUcList(context, root);
                }
            }
        } catch (SAXException e) {
            // Malformed XML arrives here as the SAXException rethrown by parseDocument.
            showError(context, e, "DayLite parse error, Please check script file");
        }
    }

    private void parseUcList(Context context, Element root) {
        AppLog.d("PersonaScriptReceiver", "parseUc");
        // getElementsByTagName returns matching descendants at any depth in document order, not
        // only direct children of the root.
        NodeList ucList = root.getElementsByTagName("Uc");
        int ucSize = ucList.getLength();
        for (int j = 0; j < ucSize; j++) {
            Node uc = ucList.item(j);
            if (uc instanceof Element) {
                Element item = (Element) uc;
                parseUcItems(context, item);
            }
        }
    }

    private void parseUcItems(Context context, Element ucItem) {
        AppLog.d("PersonaScriptReceiver", "parseUcItem");
        NodeList scriptList = ucItem.getElementsByTagName("item");
        int scriptSize = scriptList.getLength();
        int count = 0;

        // For example, an item with card="3" value="0.5" calls notifyUcDataChanged(3, 0.5f) and
        // raises count to 1. An item with value="1.5" shows the range error and is skipped. An
        // absent attribute reads as an empty string, which fails parsing and shows the number
        // format error.
        for (int k = 0; k < scriptSize; k++) {
            Node item = scriptList.item(k);
            if (item instanceof Element) {
                Element idValue = (Element) item;
                try {
                    int id = Integer.parseInt(idValue.getAttribute("card"));
                    float value = Float.parseFloat(idValue.getAttribute("value"));

                    // also rejects NaN
                    if (!(value >= 0 && value <= 1)) {
                        showError(context, null, "DayLite : The value must be between 0 and 1");
                        continue;
                    }

                    notifyUcDataChanged(id, value);
                    // count tallies accepted items regardless of how many observers were notified.
                    count++;
                } catch (NumberFormatException e) {
                    showError(context, e, "DayLite : Number format error");
                }
            }
        }
        // Locale.US keeps the number formatting independent of the device locale.
        Toast.makeText(context, String.format(Locale.US, "DayLite : Uc Load succeed = %d", count), Toast.LENGTH_SHORT).show();
    }

    private void showError(Context context, Exception e, String message) {
        // The range check passes a null exception, so only the message is logged.
        if (e == null) {
            AppLog.e("PersonaScriptReceiver", message);
        } else {
            AppLog.e("PersonaScriptReceiver", e, message);
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private Document parseDocument(byte[] byte_array) throws SAXException {
        Document doc = null;

        try {
            final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            try {
                // refuse DTDs so no external entities get resolved, where the parser supports it
                documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            final DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            // The try-with-resources block closes the stream even when parsing throws.
            try (final ByteArrayInputStream byte_input = new ByteArrayInputStream(byte_array)) {
                final InputSource inputSource = new InputSource(byte_input);
                doc = documentBuilder.parse(inputSource);
            } catch (IOException e) {
                AppLog.e("PersonaScriptReceiver", e, "openDocumentFromString");
            }
        } catch (SAXException e) {
            AppLog.e("PersonaScriptReceiver", e, "openDocumentFromString");
            // SAXException is rethrown for parseScript to report to the user, whereas I/O and
            // configuration failures are only logged and yield null.
            throw e;
        } catch (ParserConfigurationException e) {
            AppLog.e("PersonaScriptReceiver", e, "openDocumentFromString");
        }
        return doc;
    }

    /**
     * Callbacks run on the thread that runs onReceive, while the lock on the listener list is
     * held.
     */
    public interface UcDataObserver {
        void onDummyDataSwitched();

        void onUcDataChanged(int id, float value);

        void onAnalysisDataSwitched();

        void onUcDataCleared();

        void onLogicReportDumped();
    }
}
