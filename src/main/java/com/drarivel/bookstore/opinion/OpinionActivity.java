/*
 * Feedback form. onClick rejects blank text; otherwise sendFeedback posts it together with the
 * login key from MyShopApplication. On success the screen closes; any other reply shows either the
 * server's error message or a network-failure toast.
 */
package com.drarivel.bookstore.opinion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.drarivel.bookstore.R;
import com.drarivel.bookstore.common.MyShopApplication;
import com.drarivel.bookstore.http.RemoteDataHandler;
import com.drarivel.bookstore.http.ResponseData;
import com.drarivel.bookstore.utlis.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class OpinionActivity extends Activity implements View.OnClickListener {
	private RelativeLayout relativeLayout1;// 返回按钮
	private EditText more_feedback_content;// 反馈内容
	private Button btn_tijiaos;// 提交
	private MyShopApplication myApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opinion);
		myApplication = (MyShopApplication) getApplicationContext();
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		more_feedback_content = (EditText) findViewById(R.id.more_feedback_content);
		btn_tijiaos = (Button) findViewById(R.id.btn_tijiaos);
		relativeLayout1.setOnClickListener(this);
		btn_tijiaos.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout1:
			finish();
			break;
		case R.id.btn_tijiaos:
			// Trimming means input of only spaces counts as empty and is refused before any
			// request is made.
			String feedback = more_feedback_content.getText().toString().trim();
			if (feedback.equals("")) {
				ToastUtil.show(getApplicationContext(), "反馈内容不能为空");
			} else {
				sendFeedback(feedback);
			}
			break;
		}
	}

	/**
	 * 提交反馈
	 */
	public void sendFeedback(String feedback) {
		String url = "http://shop.example/mobile/index.php?act=member_feedback&op=feedback_add";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());
		params.put("feedback", feedback);
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				String json = data.getJson();
				// Success needs both code 200 and a datas text of exactly 1; any other reply falls
				// to the error path.
				if (data.getCode() == 200 && json.equals("1")) {
					ToastUtil.show(getApplicationContext(), "提交成功，感谢您的反馈");
					// The activity closes only after the server confirms the submission.
					finish();
				} else {
					try {
						// The datas text is parsed as an object with an error field. A network
						// failure gives an empty text, which throws and leads to the generic
						// toast.
						ToastUtil.show(getApplicationContext(), new JSONObject(json).getString("error"));
					} catch (JSONException e) {
						ToastUtil.show(getApplicationContext(), "提交失败请查看网络");
					}
				}
			}
		});
	}
}
