package com.samsung.android.app.spage.main.transfer.smartswitch;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.main.data.CardOrderStore;
import com.samsung.android.app.spage.main.settings.cards.CardsListSupplier;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The device-transfer app's backup and restore of the cards list (order and on state): a file in
 * the folder it names, encrypted with its session key, and an answer broadcast with the result.
 */
public final class BixbyBackupController {
    private static final String TAG = "BixbyBackupController";
    private static final String FILE_NAME = "cards.bak";
    private static final int RESULT_OK = 0;
    private static final int RESULT_FAIL = 1;

    private static final BixbyBackupController INSTANCE = new BixbyBackupController();

    private volatile boolean canceled;

    private BixbyBackupController() {
    }

    public static BixbyBackupController getInstance() {
        return INSTANCE;
    }

    public void backup(Context context, String savePath, String source, String sessionKey, int securityLevel, String time) {
        canceled = false;
        List<CardsListSupplier.SettingCardInfo> cards = CardsListSupplier.getAllCards();
        byte[] json = new Gson().toJson(cards == null ? new ArrayList<>() : cards).getBytes(StandardCharsets.UTF_8);
        int result = RESULT_FAIL;
        int size = 0;
        try {
            byte[] data = crypt(Cipher.ENCRYPT_MODE, sessionKey, json);
            if (!canceled) {
                Files.write(new File(savePath, FILE_NAME).toPath(), data);
                size = data.length;
                result = RESULT_OK;
            }
        } catch (IOException | GeneralSecurityException e) {
            AppLog.error(TAG, "backup failed", e);
        }
        respond(context, "com.samsung.android.intent.action.RESPONSE_BACKUP_BIXBYHOME", result, size, source, time);
    }

    /** Stops the backup under way: it writes no file and answers with a failure. */
    public void cancel() {
        canceled = true;
    }

    public void restore(Context context, String savePath, String source, String sessionKey, int securityLevel, String time) {
        int result = RESULT_FAIL;
        try {
            byte[] data = Files.readAllBytes(new File(savePath, FILE_NAME).toPath());
            String json = new String(crypt(Cipher.DECRYPT_MODE, sessionKey, data), StandardCharsets.UTF_8);
            List<CardsListSupplier.SettingCardInfo> cards = new Gson().fromJson(json,
                    new TypeToken<List<CardsListSupplier.SettingCardInfo>>() {
                    }.getType());
            if (cards != null && !cards.isEmpty()) {
                CardOrderStore.saveCards(json);
                CardOrderStore.notifyCardsChanged();
            }
            result = RESULT_OK;
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            AppLog.error(TAG, "restore failed", e);
        }
        respond(context, "com.samsung.android.intent.action.RESPONSE_RESTORE_BIXBYHOME", result, 0, source, time);
    }

    /** AES with the session key's SHA-256 as key; an encrypted file starts with its random IV. */
    private static byte[] crypt(int mode, String sessionKey, byte[] input) throws GeneralSecurityException {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(sessionKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        if (mode == Cipher.ENCRYPT_MODE) {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(input);
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return out;
        }
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(input, 0, 16));
        return cipher.doFinal(input, 16, input.length - 16);
    }

    private static void respond(Context context, String action, int result, int size, String source, String time) {
        Intent intent = new Intent(action);
        intent.putExtra("RESULT", result);
        intent.putExtra("ERR_CODE", result == RESULT_OK ? 0 : 1);
        intent.putExtra("REQ_SIZE", size);
        intent.putExtra("SOURCE", source);
        intent.putExtra("EXPORT_SESSION_TIME", time);
        context.sendBroadcast(intent);
    }
}
