package com.dranelio.technofriend.asi_mobile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Hands a text (and, for mail, an optional file) to the mail, messaging or WhatsApp app.
 */
public class ShareUtils {

    Context context;

    public ShareUtils(Context context) {
        this.context = context;
    }

    /**
     * Opens a chooser of mail apps with the given recipient, body and subject. When attachment is
     * not null it goes along as the stream, with read permission granted to the chosen app.
     */
    public void shareViaMail(String to, String body, String subject, Uri attachment) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (attachment != null) {
            intent.putExtra(Intent.EXTRA_STREAM, attachment);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        context.startActivity(Intent.createChooser(intent, "Send mail..."));
    }

    /**
     * Opens the messaging app with the text as the message body and no recipient.
     */
    public void shareViaMessage(String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No messaging app found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the text to WhatsApp; shows a message instead when WhatsApp is not installed.
     */
    public void shareOnWhatsApp(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
