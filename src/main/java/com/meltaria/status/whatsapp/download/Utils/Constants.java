/*
 * Gathers shared string constants in one class: a registration endpoint URL, two key strings, a
 * shared-preferences name and a Firebase console link.
 */
package com.meltaria.status.whatsapp.download.Utils;

public class Constants {

    public static final String REGISTER_URL = "http://notify-server.example/register.php";
    public static final String UNIQUE_ID = "uniqueid";
    public static final String REGISTERED = "registered";
    public static final String SHARED_PREF = "notificationapp";
    public static final String FIREBASE_APP = "https://console.firebase.google.com/project/YOUR_FIREBASE_PROJECT_ID";

}
