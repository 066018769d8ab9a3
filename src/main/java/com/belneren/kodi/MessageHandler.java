/*
 * Handler whose handleMessage takes no action for any message code; RestoreFragment's constructor
 * creates one.
 */
package com.belneren.kodi;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    MessageHandler(RestoreFragment target) {

    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what != 0) {
            switch (msg.what){

            }


        }
    }
}
