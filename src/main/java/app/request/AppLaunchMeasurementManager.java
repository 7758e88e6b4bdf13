/*
 * Turns app foreground and background transitions into launch pings and queues them in an
 * encrypted file for the SDK session. The two lifecycle callbacks, onAppInForeground and
 * onAppInBackground, refresh the shared static context, files directory and preferences that the
 * storage and cipher helpers read; until one of them runs, those helpers return null or do
 * nothing. Each foreground start compares the stored start, end and crash values against the
 * current time to decide whether a ping is written. Pings are kept as a JSON array, encrypted with
 * AES and Base64-encoded, and then handed as text to the first SDK instance that has a session.
 * performEncryptOrDecrypt creates a keystore holding a random key and IV on first use and reuses
 * it afterwards, so reading the ping file depends on that keystore still being present.
 */
package app.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so every caller shares the same context, directory and preferences
 * fields.
 */
public final class AppLaunchMeasurementManager {
    /**
     * Set by both lifecycle callbacks; while it is null, performEncryptOrDecrypt returns null, so
     * no ping can be encrypted or decrypted.
     */
    public static Context appContext = null;
    /**
     * Empty until a lifecycle callback resolves it; the three ping-file methods return early on
     * null or empty, and the ping file lives at filesDir/launchpings.txt.
     */
    public static String filesDir = "";
    /**
     * Points at the "AppLaunchPrefs" store and is reassigned on every lifecycle callback.
     */
    public static SharedPreferences prefs = null;

    //if the gap between foreground end time on app background and foreground start time on app foreground is at most maxGapMinutes, then ONGOING APP Launch else a new launch begins
    public static int maxGapMinutes = 5;

    //to check the state of the app after the app comes in foreground
    //(-1 not set, 0 continuous launch, 1 new launch)
    public static int launchState = -1;

    //Foreground start_time, end_time, isCrashed are saved in SharedPreferences to maintain existing data on crash or restart of the application and SDK.
//Application is considered as crashed until it goes to the background.
    public static void clearForegroundState(SharedPreferences prefs) {
        // Tolerates a null prefs, unlike saveForegroundState, which requires a non-null one.
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // With all three keys removed, getLong falls back to -1 and getBoolean to false, which
            // is the state the foreground checks treat as never recorded.
            editor.remove("FgStartTime");
            editor.remove("FgEndTime");
            editor.remove("isCrashed");
            // apply updates the in-memory values at once and writes to disk later, so the
            // saveForegroundState that callers run right after sees the cleared keys.
            editor.apply();
        }
    }


    //updates the data in SharedPreferences to maintain existing data on crash or restart of the application and SDK.
//Application is considered as crashed until it goes to the background.
    public static void saveForegroundState(SharedPreferences prefs, boolean isFgStart, long time, boolean isCrash) {
        // prefs must be non-null; both callers check it before getting here.
        SharedPreferences.Editor editor = prefs.edit();
        // Each call writes only one of the two times, so a start write leaves any earlier
        // FgEndTime in place.
        if (isFgStart) {
            editor.putLong("FgStartTime", time);    //app foreground start time
        } else {
            editor.putLong("FgEndTime", time);    //app foreground end time
        }
        // The flag is written on every call: true on foreground start and false on background, so
        // a process that dies while in the foreground leaves true for the next onAppInForeground.
        editor.putBoolean("isCrashed", isCrash);
        editor.apply();
    }

    /**
     * Builds one ping object and appends it to the stored array; for example, (120, t, true)
     * stores {"totalduration":120,"crashflag":1,"timestamp":t}.
     */
    public static void createLaunchPing(long totalDuration, long timestamp, boolean wasAppTerminated) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("totalduration", totalDuration);
            jsonObject.put("crashflag", wasAppTerminated ? 1 : 0);
            jsonObject.put("timestamp", timestamp);

            storePingDetails(jsonObject);

        } catch (JSONException e) {
            Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: createPing:: JSONException occured" + e.getMessage());
        }
    }

    /**
     * Sends the text form of the pings to a single instance: the first non-null entry with a
     * session, in the map's iteration order. A null list is sent as the text "NULL".
     */
    public static void sendAppLaunch(ArrayList<LaunchPing> launchPings) {
        HashMap<Long, AppLogger> instances = CellItems.sdkInstances;
        if (instances == null) {
            return;
        }

        String launchPingString = null;
        if (launchPings == null) {
            launchPingString = "NULL";
        } else {
            launchPingString = launchPings.toString();
        }

        for (AppLogger appLogger : instances.values()) {
            if (appLogger != null && appLogger.session != null) {
                appLogger.session.logger.log('I', "APP LAUNCH: %s", new Object[]{launchPingString});
                // Event code 6 carries the ping text; the break right after it stops any other
                // instance from getting the same launch.
                appLogger.session.processEvent(6, launchPingString);

                break;
            }

        }
    }


    /**
     * Reads, decrypts and parses the stored array, appends the new ping, then re-encrypts the
     * whole array and overwrites the file. Writes and file read errors are logged and swallowed,
     * so callers can't tell whether the ping was saved.
     */
    public static void storePingDetails(JSONObject jsonObject) {
        if (filesDir == null || filesDir.isEmpty()) {
            Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: storePingDetails:: Error in storing ping details. Invalid files directory / json object");
            return;
        }

        File file = new File(filesDir, "launchpings.txt");
        JSONArray jsonArray = null;

        if (file.exists()) {
            BufferedReader bufferedReader = null;
            BufferedWriter bufferedWriter = null;
            try {
                FileReader fileReader = new FileReader(file);
                bufferedReader = new BufferedReader(fileReader);
                StringBuilder stringBuilder = new StringBuilder();
                String line;

                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }

                // An existing but empty file starts a fresh array and skips decryption.
                if (stringBuilder.length() == 0) {
                    jsonArray = new JSONArray();
                } else {
                    byte[] decodedBytes = performEncryptOrDecrypt(Cipher.DECRYPT_MODE, android.util.Base64.decode(stringBuilder.toString(), android.util.Base64.DEFAULT));
                    // A failed decryption returns null, which is read here as an empty array, so
                    // the file is rewritten holding only the new ping.
                    String jsonString = decodedBytes == null ? "[]" : new String(decodedBytes);

                    jsonArray = new JSONArray(jsonString);

                    // Keeps the file at 200 pings: with exactly 200 stored, entries 1 to 199 are
                    // copied, giving 199, and the put below brings it back to 200.
                    if (jsonArray.length() == 200) //if the max number of buffered pings is reached in storage
                    {
                        JSONArray sortedJsonArray = new JSONArray();
                        for (int i = 1; i < jsonArray.length(); i++) { //remove the oldest ping from the list
                            sortedJsonArray.put(jsonArray.get(i));
                        }
                        jsonArray = sortedJsonArray;
                    }
                }

                // New pings go to the end, so index 0 is always the oldest and is the one dropped
                // at the cap.
                jsonArray.put(jsonObject);

                // FileWriter without the append flag truncates the file, so the whole array
                // replaces the old content.
                FileWriter fileWriter = new FileWriter(file);
                bufferedWriter = new BufferedWriter(fileWriter);
                bufferedWriter.write(android.util.Base64.encodeToString(performEncryptOrDecrypt(Cipher.ENCRYPT_MODE, jsonArray.toString().getBytes()), android.util.Base64.DEFAULT));

            } catch (FileNotFoundException e) {
                Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: storePingDetails:: FileNotFoundException occured" + e.getMessage());
            } catch (IOException e) {
                Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: storePingDetails:: IOException occured" + e.getMessage());
            } catch (JSONException e) {
                // Content that does not parse as a JSON array is deleted; the new ping is not
                // written in this call, and the next call takes the no-file branch below.
                file.delete();

                Log.d("NielsenAPPSDK", "AppLaunchMeasurementManager :: storePingDetails:: File used for storing launch pings is corrupted. Deleting it from storage.");
                Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: storePingDetails:: JSONException occured" + e.getMessage());

            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                    androidx.compose.material3.a_2.d(e, new StringBuilder("AppLaunchMeasurementManager :: storePingDetails:: IOException occured"), "NielsenAPPSDK");
                }
                try {
                    if (bufferedWriter != null) {
                        bufferedWriter.close();
                    }
                } catch (IOException e) {
                    androidx.compose.material3.a_2.d(e, new StringBuilder("AppLaunchMeasurementManager :: storePingDetails:: IOException occured"), "NielsenAPPSDK");
                }
            }
        } else {
            BufferedWriter bufferedWriter = null;
            try {
                // No file yet: the array holds only the new ping, and FileWriter creates the file.
                jsonArray = new JSONArray();
                jsonArray.put(jsonObject);

                FileWriter fileWriter = new FileWriter(file);
                bufferedWriter = new BufferedWriter(fileWriter);
                bufferedWriter.write(android.util.Base64.encodeToString(performEncryptOrDecrypt(Cipher.ENCRYPT_MODE, jsonArray.toString().getBytes()), android.util.Base64.DEFAULT));

            } catch (IOException e) {
                Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: storePingDetails:: IOException occured" + e.getMessage());
            } finally {
                try {
                    if (bufferedWriter != null) {
                        bufferedWriter.close();
                    }
                } catch (IOException e) {
                    androidx.compose.material3.a_2.d(e, new StringBuilder("AppLaunchMeasurementManager :: storePingDetails:: IOException occured"), "NielsenAPPSDK");
                }
            }
        }
    }

    /**
     * Returns one LaunchPing per stored object, oldest first. It returns null when filesDir is
     * unset or the file is missing or empty, and on any read error. A stored empty array gives an
     * empty, non-null list.
     */
    public static ArrayList<LaunchPing> readPingDetails() {
        if (filesDir == null || filesDir.isEmpty()) {
            return null;
        }

        File file = new File(filesDir, "launchpings.txt");
        ArrayList<LaunchPing> launchPingsList = null;

        if (file.exists()) {
            BufferedReader bufferedReader = null;
            try {
                FileReader fileReader = new FileReader(file);
                bufferedReader = new BufferedReader(fileReader);
                StringBuilder stringBuilder = new StringBuilder();
                String line;

                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }

                if (stringBuilder.length() != 0) {
                    byte[] decodedBytes = performEncryptOrDecrypt(Cipher.DECRYPT_MODE, android.util.Base64.decode(stringBuilder.toString(), android.util.Base64.DEFAULT));
                    String jsonString = new String(decodedBytes);

                    JSONArray jsonArray = new JSONArray(jsonString);
                    launchPingsList = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        LaunchPing launchPing = new LaunchPing();

                        // Each field is read by the key createLaunchPing wrote; a missing key
                        // throws JSONException, which deletes the file below.
                        launchPing.totalDuration = jsonArray.getJSONObject(i).getLong("totalduration");
                        launchPing.crashFlag = jsonArray.getJSONObject(i).getInt("crashflag");
                        launchPing.timestamp = jsonArray.getJSONObject(i).getLong("timestamp");

                        launchPingsList.add(launchPing);
                    }
                }

                // Logs the list, or null when the file was empty.
                Log.d("NielsenAPPSDK", "Ping Details from Storage ----> " + launchPingsList);

            } catch (StreamCorruptedException e) {
                Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: readPingDetails:: StreamCorruptedException occured" + e.getMessage());
            } catch (OptionalDataException e) {
                Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: readPingDetails:: OptionalDataException occured" + e.getMessage());
            } catch (FileNotFoundException e) {
                Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: readPingDetails:: FileNotFoundException occured" + e.getMessage());
            } catch (IOException e) {
                Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: readPingDetails:: IOException occured" + e.getMessage());
            } catch (JSONException e) {
                // The list is created before the loop, so a parse failure part way through deletes
                // the file but still returns the entries read up to that point.
                file.delete();

                Log.d("NielsenAPPSDK", "AppLaunchMeasurementManager :: readPingDetails:: File used for storing launch pings is corrupted. Deleting it from storage.");
                Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: readPingDetails:: JSONException occured" + e.getMessage());

            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                    androidx.compose.material3.a_2.d(e, new StringBuilder("AppLaunchMeasurementManager :: readPingDetails:: IOException occured"), "NielsenAPPSDK");
                }
            }
        }

        return launchPingsList;

    }

    /**
     * Overwrites the file with an encrypted empty array instead of deleting it, so the next
     * storePingDetails decrypts it and starts from zero entries. A missing file is left missing.
     */
    public static void clearLaunchPingsFromStorage() {
        if (filesDir == null || filesDir.isEmpty()) {
            return;
        }

        File file = new File(filesDir, "launchpings.txt");

        if (file.exists()) {
            BufferedWriter bufferedWriter = null;
            try {
                // overwrite the stored pings with an empty encrypted list
                JSONArray jsonArray = new JSONArray();

                FileWriter fileWriter = new FileWriter(file);
                bufferedWriter = new BufferedWriter(fileWriter);
                bufferedWriter.write(android.util.Base64.encodeToString(performEncryptOrDecrypt(Cipher.ENCRYPT_MODE, jsonArray.toString().getBytes()), android.util.Base64.DEFAULT));

            } catch (IOException e) {
                // Unlike the other methods, this one logs errors only when
                // DebugFlags.isLoggingEnabled() is true.
                if (DebugFlags.isLoggingEnabled()) {
                    Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: clearLaunchPingsFromStorage:: IOException occured" + e.getMessage());
                }
            } finally {
                try {
                    if (bufferedWriter != null) {
                        bufferedWriter.close();
                    }
                } catch (IOException e) {
                    if (DebugFlags.isLoggingEnabled()) {
                        androidx.compose.material3.a_2.d(e, new StringBuilder("AppLaunchMeasurementManager :: clearLaunchPingsFromStorage:: IOException occured"), "NielsenAPPSDK");
                    }
                }
            }
        }

    }


    /**
     * Marks every instance that has a session as no longer in the foreground and tries to stop
     * each one with event code 2. Unlike sendAppLaunch, it does not stop after the first match.
     */
    public static void stopSessionsOnBackground() {
        HashMap<Long, AppLogger> instances = CellItems.sdkInstances;
        if (instances == null) {
            return;
        }
        for (AppLogger appLogger : instances.values()) {
            if (appLogger != null && appLogger.session != null) {
                appLogger.session.isForeground = false;

                boolean isStopSuccess = true;

                // While media is playing the stop is skipped and counted as failed, so
                // isSessionActive keeps its current value.
                if (appLogger.session.isPlaying) {
                    isStopSuccess = false;
                    appLogger.session.logger.log('I', "SDK is in background while media is still playing ! Hence ignoring the SESSION STOP on BACKGROUND");
                } else {
                    isStopSuccess = appLogger.session.processEvent(2, "CMD_BACKGROUND");
                }

                appLogger.session.logger.log('I', "SESSION STOP ON BACKGROUND " + (isStopSuccess ? "SUCCEEDED" : "FAILED"));
                // isSessionActive is cleared only when processEvent reports success.
                if (isStopSuccess) {
                    appLogger.session.isSessionActive = false;
                }
            }
        }
    }


    /**
     * mode is Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE. Uses AES/CBC/PKCS5Padding with the key
     * and IV held in the app keystore, and returns null on null input, a null context, or any of
     * the caught key, keystore, IO or cipher exceptions.
     */
    public static byte[] performEncryptOrDecrypt(int mode, byte[] data) {
        if (appContext == null || data == null) {
            Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: performEncryptOrDecrypt:: Unable to encrypt/decrypt ! App Context or the data passed is NULL");
            return null;
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        String password = "";
        byte[] keyData = null;
        IvParameterSpec iv = null;
        try {
            // Uses the platform's default keystore type for both the first-use store and later
            // loads.
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType()); // java
            // keystore
            // instance
            SharedPreferences sharedPref = appContext.getSharedPreferences("applaunch_keystore_prefs", Context.MODE_PRIVATE);
            String internalAppFolder = appContext.getFilesDir().getPath();


            // Keystore already exists: its password comes from the prefs, and the stream is loaded
            // further down.
            if (new File(internalAppFolder, "applaunch.keystore").exists()) {
                password = sharedPref.getString("KEYSTORE_PASSWORD", "");
                fis = appContext.openFileInput("applaunch.keystore");
            } else {
                password = "";
                // First use: creates a 256-bit AES key, a random 16-byte IV and a password made
                // from 16 random bytes, Base64-encoded with every non-letter removed.
                KeyGenerator kg = KeyGenerator.getInstance("AES"); // generate secret key
                SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
                kg.init(256, random); // initializing the key size
                byte[] encodedKey = new byte[16];
                random.nextBytes(encodedKey);
                password = android.util.Base64.encodeToString(encodedKey, 0).replaceAll("[^A-Za-z]+", "");
                SharedPreferences.Editor edit = sharedPref.edit();
                edit.putString("KEYSTORE_PASSWORD", password);
                // commit writes the password synchronously before the keystore is stored, so a
                // later call that finds the file can also read its password.
                edit.commit();
                SecretKey sk = kg.generateKey();
                // On this path fis stays null, so the new key and IV are used directly without
                // reloading the keystore.
                keyData = sk.getEncoded();

                //create init_vector iv_parameter_spec
                byte[] init_vector = new byte[16];
                random.nextBytes(init_vector);
                iv = new IvParameterSpec(init_vector);

                //create param_key
                Key paramKey = new SecretKeySpec(init_vector, 0, 16, "AES");

                // Loading with a null stream starts an empty keystore, which setKeyEntry requires.
                ks.load(null, password.toCharArray());// empty keystore


                fos = appContext.openFileOutput("applaunch.keystore",
                        Context.MODE_PRIVATE);

                // Both entries use the same password; the IV bytes are saved as an AES key entry
                // named IV_KEY so the load below can read them back with getKey.
                ks.setKeyEntry("SECRET_KEY", sk, password.toCharArray(), null);
                ks.setKeyEntry("IV_KEY", paramKey, password.toCharArray(), null);
                // Writes the keystore to the app's private files, where the exists check above
                // will find it on the next call.
                ks.store(fos, password.toCharArray());

            }

            // the key and IV are read back only from an existing keystore
            if (fis != null) {
                // A stored password that doesn't match throws IOException here, which makes the
                // call return null.
                ks.load(fis, password.toCharArray());

                SecretKey secretKey = (SecretKey) ks.getKey("SECRET_KEY", password.toCharArray());

                if (secretKey != null) {
                    keyData = secretKey.getEncoded();
                } else {
                    keyData = null;
                }

                SecretKey ivBytes = (SecretKey) ks.getKey("IV_KEY", password.toCharArray());

                if (ivBytes != null) {
                    iv = new IvParameterSpec(ivBytes.getEncoded());
                }else{
                    iv = null;
                }

            }
            // keyData and iv now come from either the new keystore or the stored one; both
            // branches give the same pair for the same keystore, which is what lets a decryption
            // undo an earlier encryption.
            SecretKeySpec keySpec = new SecretKeySpec(keyData, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, keySpec, iv);
            // Decrypting with a different key usually fails padding checks with
            // BadPaddingException, which makes the call return null.
            byte[] byteResult = cipher.doFinal(data);

            return byteResult;
        } catch (KeyStoreException e) {
            Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: performEncryptOrDecrypt:: KeyStoreException occured" + e.getMessage());
        } catch (FileNotFoundException e) {
            Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: performEncryptOrDecrypt:: FileNotFoundException occured" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: performEncryptOrDecrypt:: NoSuchAlgorithmException occured" + e.getMessage());
        } catch (CertificateException e) {
            Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: performEncryptOrDecrypt:: CertificateException occured" + e.getMessage());
        } catch (IOException e) {
            Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: performEncryptOrDecrypt:: IOException occured" + e.getMessage());
        } catch (UnrecoverableKeyException e) {
            Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: performEncryptOrDecrypt:: UnrecoverableKeyException occured" + e.getMessage());
        } catch (NoSuchPaddingException e) {
            Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: performEncryptOrDecrypt:: NoSuchPaddingException occured" + e.getMessage());
        } catch (InvalidKeyException e) {
            Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: performEncryptOrDecrypt:: InvalidKeyException occured" + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: performEncryptOrDecrypt:: InvalidAlgorithmParameterException occured" + e.getMessage());
        } catch (IllegalBlockSizeException e) {
            Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: performEncryptOrDecrypt:: IllegalBlockSizeException occured" + e.getMessage());
        } catch (BadPaddingException e) {
            Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: performEncryptOrDecrypt:: BadPaddingException occured" + e.getMessage());
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                androidx.compose.material3.a_2.d(e, new StringBuilder("AppLaunchMeasurementManager :: performEncryptOrDecrypt:: IOException occured"), "NielsenAPPSDK");
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                androidx.compose.material3.a_2.d(e, new StringBuilder("AppLaunchMeasurementManager :: performEncryptOrDecrypt:: IOException occured"), "NielsenAPPSDK");
            }
        }

        // Reached only after one of the exceptions above was caught.
        return null;
    }

    /**
     * Sessions are stopped first, even when context is null. Then the background time is saved as
     * FgEndTime with isCrashed false, so the next foreground start sees a finished period.
     */
    public static void onAppInBackground(Context context) //on background
    {
        try {
            stopSessionsOnBackground();
            if (context == null) {
                return;
            }
            appContext = context;    //get context for file storages and saving the launch pings
            filesDir = CellItems.getFilesDirPath(appContext);
            // Wall-clock time is used, matching onAppInForeground, so the two stored times can be
            // subtracted.
            long timeOnAppBackground = System.currentTimeMillis();
            prefs = appContext.getSharedPreferences("AppLaunchPrefs", Context.MODE_PRIVATE);

            // Without a stored FgStartTime there is no foreground period to close, so nothing is
            // written; SDK_DISABLED also skips the write.
            if (prefs == null || prefs.getLong("FgStartTime", -1) == -1 || prefs.getBoolean("SDK_DISABLED", false)) {
                return;
            }
            //updates the data in SharedPreferences to maintain existing data on crash or restart of the application and SDK.
            saveForegroundState(prefs, false, timeOnAppBackground, false);

        } catch (Exception e) {
            // Any exception, including runtime ones, is logged and swallowed, so the callback
            // always returns normally.
            Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: appInBackground:: Exception occured" + e.getMessage());
        }
    }

    /**
     * Picks one of four cases from the stored start, end and crash values. If only FgEndTime is
     * present, no case matches and nothing is written.
     */
    public static void onAppInForeground(Context context) //on foreground
    {
        if (context == null) {
            return;
        }

        try {
            appContext = context;    //get context for file storages and saving the launch pings
            filesDir = CellItems.getFilesDirPath(appContext);
            // Wall-clock time keeps counting through deep sleep and reboots, so stored times stay
            // comparable across boots.
            long timeOnAppForeground = System.currentTimeMillis();
            prefs = appContext.getSharedPreferences("AppLaunchPrefs", Context.MODE_PRIVATE);

            if (prefs == null || prefs.getBoolean("SDK_DISABLED", false)) {
                return;
            }

            // Case 1, neither time stored: stores a ping with duration 0 and crash flag 0, then
            // marks the new foreground period as running.
            if (prefs.getLong("FgStartTime", -1) == -1 && prefs.getLong("FgEndTime", -1) == -1) {
                long timestamp = CellItems.getCurrentTimestamp();
                createLaunchPing(0, timestamp, false);
                // Read after createLaunchPing, so the list sent includes the ping just stored.
                ArrayList<LaunchPing> launchPings = readPingDetails();

                //saving crash as the application is being started for the first time or fresh install
                saveForegroundState(prefs, true, timeOnAppForeground, true);
                // Sent last, after the new start time is saved.
                sendAppLaunch(launchPings);
            } else if (prefs.getLong("FgStartTime", -1) != -1 && prefs.getBoolean("isCrashed", false)) {
                // Case 2, a start is stored and isCrashed is still true: the previous period never
                // reached onAppInBackground, so the ping has duration 0 and crash flag 1.
                long timestamp = CellItems.getCurrentTimestamp();
                createLaunchPing(0, timestamp, true);
                ArrayList<LaunchPing> launchPings = readPingDetails();

                // Clearing before saving drops the old FgEndTime, so the new period holds only a
                // start time.
                clearForegroundState(prefs);//clear the saved FgStartTime, FgEndTime, isCrashed states for normal app launch
                saveForegroundState(prefs, true, timeOnAppForeground, true);    //saving crash
                sendAppLaunch(launchPings);
            } else if (prefs.getLong("FgStartTime", -1) != -1 && prefs.getLong("FgEndTime", -1) != -1 && ((timeOnAppForeground - prefs.getLong("FgEndTime", -1)) / 1000) > maxGapMinutes * 60)    //if state is new launch
            {
                // Case 3, gap over maxGapMinutes * 60 seconds. For example, start 1,000,000 ms,
                // end 1,600,000 and now 2,000,000 give a gap of 400 s, which is over 300, and a
                // duration of 600 s. Case 2 already took isCrashed true, so the flag here is
                // false.
                launchState = 1;    //set the launch state flag to new launch
                long fgDuration = (prefs.getLong("FgEndTime", -1) - prefs.getLong("FgStartTime", -1)) / 1000;
                boolean isCrashed = prefs.getBoolean("isCrashed", false);
                createLaunchPing(fgDuration, CellItems.getCurrentTimestamp(), isCrashed);
                ArrayList<LaunchPing> launchPings = readPingDetails();

                // Same reset as case 2: the old end time is removed and a new period starts now.
                clearForegroundState(prefs);//clear the saved FgStartTime, FgEndTime, isCrashed states for new app launch
                saveForegroundState(prefs, true, timeOnAppForeground, true);//saving crash
                sendAppLaunch(launchPings);
            } else if (prefs.getLong("FgStartTime", -1) != -1 && prefs.getLong("FgEndTime", -1) != -1 && ((timeOnAppForeground - prefs.getLong("FgEndTime", -1)) / 1000) <= maxGapMinutes * 60) //if state is ongoing app launch
            {
                // Case 4, gap of at most 300 s, where integer division makes 300,999 ms count as
                // 300. No ping is made; the start moves back by the previous span, so the time
                // keeps adding up. For example, start 1,000,000, end 1,600,000 and now 1,800,000
                // store a start of 1,200,000, and a background at 2,100,000 gives 900 s, which is
                // 600 plus 300.
                launchState = 0;    //set the launch state flag to continuous
                long fiveMinsOfSessionOneEnd = timeOnAppForeground - (prefs.getLong("FgEndTime", -1) - prefs.getLong("FgStartTime", -1));
                // FgEndTime keeps its old value until the next background overwrites it.
                saveForegroundState(prefs, true, fiveMinsOfSessionOneEnd, true);//saving crash
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so a failure here leaves whatever state was
            // saved before it.
            Log.e("NielsenAPPSDK", "AppLaunchMeasurementManager :: appInForeground:: Exception occured" + e.getMessage());
        }

    }


}
