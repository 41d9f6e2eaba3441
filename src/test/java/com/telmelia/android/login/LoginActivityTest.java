package com.telmelia.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.api.UserSessionStore;
import com.telmelia.android.login.orregisternew.LoginOrRegisterNewActivity;
import com.telmelia.android.myjs.MyJsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Log in from the logged-out landing, against the replacement server's member AR1001 (seed.json).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void theRightPasswordOpensHomeWithTheSessionSaved() throws Exception {
        LoginActivity login = openLoginFromTheLanding();

        Intent next = submit(login, "asha.rao@mail.test", "asha123");

        assertEquals(MyJsActivity.class.getName(), next.getComponent().getClassName());
        UserSessionStore session = JS.getInstance().getFactory().getUserSessionStore();
        assertEquals("AR1001", session.getUserLoginInfo().getUsername());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginActivity login = openLoginFromTheLanding();

        submit(login, "AR1001", "not-the-password");

        assertEquals("The password you entered is incorrect", snackbarText(login));
        assertFalse(JS.getInstance().getFactory().getUserSessionStore().isLoggedIn());
    }

    @Test
    public void anEmptyPasswordShowsTheFormsErrorWithoutACall() throws Exception {
        LoginActivity login = openLoginFromTheLanding();

        setText(login, R.id.et_username, "AR1001");
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextInputLayout password = login.findViewById(R.id.et_password);
        assertEquals("Provide your Password", String.valueOf(password.getError()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(snackbarText(login));
    }

    /** The landing's log-in button opens the log-in screen with the intent the landing builds. */
    private static LoginActivity openLoginFromTheLanding() {
        Application app = RuntimeEnvironment.getApplication();
        LoginOrRegisterNewActivity landing = Robolectric.buildActivity(LoginOrRegisterNewActivity.class).setup().get();
        landing.findViewById(R.id.register_login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the landing opened no screen", intent);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Types the details, taps log in and runs the main thread until the call has answered. */
    private static Intent submit(LoginActivity login, String username, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        setText(login, R.id.et_username, username);
        setText(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null || snackbarText(login) != null);
        return next[0];
    }

    private static void setText(LoginActivity login, int fieldId, String text) {
        TextInputLayout field = login.findViewById(fieldId);
        field.getEditText().setText(text);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("no answer from the log-in within 30 s");
    }

    private static String snackbarText(LoginActivity login) {
        TextView text = find(login.getWindow().getDecorView(), R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static TextView find(View view, int id) {
        if (view.getId() == id && view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
