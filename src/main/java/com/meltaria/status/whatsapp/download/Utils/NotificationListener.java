/*
 * Once created, the service reads the device id saved in shared preferences and attaches a
 * Firebase value listener to that id's child. Each time the child's data changes, its msg value is
 * posted as a notification, unless the value is absent or is the text "none". A tap on the
 * notification opens SplashScreen. Every post uses notification id 0, so a new message replaces
 * the one shown before.
 */
package com.meltaria.status.whatsapp.download.Utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.meltaria.status.whatsapp.download.Activity.SplashScreen;
import com.meltaria.status.whatsapp.download.R;

/**
 * Watches this device's child in Firebase and posts each message written to it as a notification
 * that opens the app.
 */
public class NotificationListener extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // The system may start this service without the splash screen having run.
        Firebase.setAndroidContext(this);
        String uniqueId = getSharedPreferences(Constants.SHARED_PREF, MODE_PRIVATE).getString(Constants.UNIQUE_ID, null);
        // A Firebase value listener fires once with the current data and again on each change. A
        // stored message other than "none" is therefore shown as soon as the service starts.
        new Firebase(Constants.FIREBASE_APP).child(uniqueId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Object msg = dataSnapshot.child("msg").getValue();
                // Writing the check as "none".equals(msg) works for a value of any type; a value
                // that isn't text is shown through its toString.
                if (msg != null && !"none".equals(msg)) {
                    showNotification(msg.toString());
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }

    private void showNotification(String msg) {
        // With the same intent, request code 0 and no flags, later calls get back the same
        // PendingIntent instead of a new one.
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, SplashScreen.class), 0);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(msg)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(0, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means nothing can bind to the service; it only runs when started.
        return null;
    }
}
