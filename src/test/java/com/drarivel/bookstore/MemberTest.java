/*
 * Covers the member side: login and logout, the me tab, cache clearing, feedback, customer
 * service, the about screen and common questions. The helpers build each screen through
 * Robolectric and return it still open, so tests can check its toasts and whether it finished.
 * confirm presses the positive button of the latest alert dialog and idles the main looper so the
 * work of that click has run before assertions. Tests needing a member either type credentials
 * into LoginActivity or call ShopTestCase.login, which stores the same fields on the application
 * directly.
 */
package com.drarivel.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.drarivel.bookstore.issue.ChangJianWenTi;
import com.drarivel.bookstore.kefu.KeFu_Activity;
import com.drarivel.bookstore.login.LoginActivity;
import com.drarivel.bookstore.main.MainActivity;
import com.drarivel.bookstore.main.SettingsActivity;
import com.drarivel.bookstore.main.WeActivity;
import com.drarivel.bookstore.opinion.OpinionActivity;

public class MemberTest extends ShopTestCase {

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the button click posted to the main thread, so the caller's
		// assertions see its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Fills both fields and taps submit, returning the activity so the caller can check the toast,
	 * the login key and whether it finished.
	 */
	private LoginActivity typeLogin(String name, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.loginNameID)).setText(name);
		((EditText) a.findViewById(R.id.loginPassWordID)).setText(password);
		a.findViewById(R.id.submitID).performClick();
		return a;
	}

	/**
	 * Returns the controller rather than the activity, so a test can later drive the lifecycle and
	 * make the me tab show the current login state.
	 */
	private ActivityController<MainActivity> meTab() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.btnMineID).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() {
		// An empty password is refused with a toast already present right after the click, so no
		// wait is needed.
		LoginActivity a = typeLogin("xiaolin", "");
		assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.loginPassWordID)).setText("000000");
		a.findViewById(R.id.submitID).performClick();
		// A wrong password is refused only after an answer, hence waitFor. The key stays empty and
		// the screen stays open.
		waitFor("wrong password toast", () -> "用户名或者密码有误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", app.getLoginKey());
		assertFalse(a.isFinishing());
	}

	@Test
	public void loginStoresKeyAndMeTabShowsName() {
		LoginActivity a = typeLogin("xiaolin", "123456");
		// A non-empty login key marks success, and by then the login screen has finished itself.
		waitFor("login", () -> !app.getLoginKey().equals(""));
		assertTrue(a.isFinishing());
		MainActivity main = meTab().get();
		TextView name = (TextView) main.findViewById(R.id.user_name);
		waitFor("member name", () -> name.getText().toString().equals("xiaolin"));
		assertEquals(View.GONE, main.findViewById(R.id.login_button).getVisibility());
	}

	@Test
	public void logoutEmptiesKeyAndMeTabShowsLoginEntry() throws Exception {
		login("xiaolin", "123456");
		ActivityController<MainActivity> main = meTab();
		waitFor("member name", () -> ((TextView) main.get().findViewById(R.id.user_name)).getText().toString().equals("xiaolin"));
		main.get().findViewById(R.id.settting_ID).performClick();
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
		settings.findViewById(R.id.buttonOutID).performClick();
		confirm();
		assertEquals("", app.getLoginKey());
		assertTrue(settings.isFinishing());
		// This pause to resume sequence is the return from settings. The login button and hidden
		// name panel are checked only after it, since the emptied key is read on the way back.
		main.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.login_button).getVisibility());
		assertEquals(View.GONE, main.get().findViewById(R.id.relative_xianshi_user_name).getVisibility());
	}

	@Test
	public void clearCacheAfterConfirmation() throws Exception {
		File cached = new File(app.getCacheDir(), "img.cache");
		// Only the length of the file matters here: 2048 bytes. Its content is irrelevant.
		Files.write(cached.toPath(), new byte[2048]);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		TextView size = (TextView) settings.findViewById(R.id.tv_size);
		// 2048 / 1024 = 2.0, shown with one decimal and a k suffix. After clearing, the same
		// format gives 0.0k.
		assertEquals("2.0k", size.getText().toString());
		settings.findViewById(R.id.setting_clear_cache).performClick();
		confirm();
		assertEquals("0.0k", size.getText().toString());
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		// Confirming must delete the file itself, not just reset the label.
		assertFalse(cached.exists());
	}

	private OpinionActivity sendFeedback(String text) {
		OpinionActivity a = Robolectric.buildActivity(OpinionActivity.class).setup().get();
		((EditText) a.findViewById(R.id.more_feedback_content)).setText(text);
		a.findViewById(R.id.btn_tijiaos).performClick();
		return a;
	}

	@Test
	public void feedbackIsSentAndThanked() throws Exception {
		login("xiaolin", "123456");
		// Success is only known once the answer arrives, so the thank-you toast is waited for,
		// after which the screen finishes.
		OpinionActivity a = sendFeedback("希望多上架一些历史类图书");
		waitFor("thanks", () -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isFinishing());
	}

	@Test
	public void emptyFeedbackIsRefused() throws Exception {
		login("xiaolin", "123456");
		// Three spaces count as empty and are refused at once, without waiting, so the text is
		// judged without its blanks.
		OpinionActivity a = sendFeedback("   ");
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void feedbackWithoutLoginIsRefusedByServer() {
		// With no login the key sent is empty, and the refusal arrives as a later toast, so it is
		// waited for while the screen stays open.
		OpinionActivity a = sendFeedback("没有登录的反馈");
		waitFor("refusal", () -> "请登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
	}

	@Test
	public void customerServicePhoneStartsDial() {
		KeFu_Activity a = Robolectric.buildActivity(KeFu_Activity.class).setup().get();
		a.findViewById(R.id.tv_dianhua).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The number is read from R.string.tel so the check follows the resource. ACTION_DIAL
		// opens the dialer without placing a call.
		assertEquals("tel:" + a.getString(R.string.tel), dial.getDataString());
	}

	@Test
	public void aboutScreenShowsItsText() {
		WeActivity a = Robolectric.buildActivity(WeActivity.class).setup().get();
		// Searching from the decor view finds both texts wherever the layout places them.
		View root = a.getWindow().getDecorView();
		assertTrue(shows(root, a.getString(R.string.gongsi_name)));
		assertTrue(shows(root, a.getString(R.string.guanyuwomen)));
		a.findViewById(R.id.img).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void commonQuestionsOpenToTheirAnswers() {
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.setting_we).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(ChangJianWenTi.class.getName(), next.getComponent().getClassName());
		ChangJianWenTi a = Robolectric.buildActivity(ChangJianWenTi.class, next).setup().get();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.canjiang_wenti_expandablelistview);
		waitFor("questions", () -> shows(list, "如何购买图书？"));
		// Clicking flat position 0 expands the first question, and its answer appears as a child
		// row only after that, hence the wait.
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitFor("answer", () -> shows(list, "在首页、分类或搜索中找到想要的图书，进入图书详情，选好数量后点击“加入购物车”或“立即购买”，登录后提交订单即可。"));
	}
}
