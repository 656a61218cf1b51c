/*
 * Replays a scripted session against the bridge under Robolectric. After each call it prints the
 * reply, then what changed on the device: activities started and new clipboard text. Scripts from
 * evalString print straight to standard output between these lines.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obreza.sdk.PlatFormMgr;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The game's part: launches AppActivity, then sends each line of the calls file (-Dcalls, default calls.txt),
// `<sdk type> <json message>`, through PlatFormMgr.dispatchEvent and prints the reply and what the device shows.
@RunWith(RobolectricTestRunner.class)
public class GameRun {
    private AppActivity activity;
    /**
     * The clipboard text printed last; new text is printed once, not again after every later call.
     */
    private CharSequence copied;

    @Test
    public void run() throws Exception {
        System.out.println("launch: " + AppActivity.class.getName());
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Reports whatever launch itself started or copied, before the first call.
        showDevice();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "calls.txt")))) {
            if (line.isBlank()) {
                continue;
            }
            // Splits at the first run of whitespace into at most two parts, so spaces inside the
            // JSON survive: "SDK_TYPE_COM {\"eventType\": \"COM_TYPE_COPY\"}" gives the type and
            // the whole JSON. A line with only a type sends {}.
            String[] call = line.trim().split("\\s+", 2);
            System.out.println("call: " + line.trim());
            System.out.println("reply: " + PlatFormMgr.dispatchEvent(call[0], call.length > 1 ? call[1] : "{}"));
            showDevice();
        }
    }

    private void showDevice() {
        // Runs callbacks posted on the main looper first, so the starts and copies they cause show
        // up under this call.
        shadowOf(Looper.getMainLooper()).idle();
        // Drains the queue of started activities, printing each one once.
        for (Intent it; (it = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + it.getAction() + " " + it.getData());
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText() : null;
        if (text != null && !text.equals(copied)) {
            System.out.println("clipboard: " + text);
            copied = text;
        }
    }
}
