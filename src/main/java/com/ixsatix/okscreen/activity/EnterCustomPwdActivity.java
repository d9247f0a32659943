/*
 * Asks for the custom password and checks it with CustomPasswordManager on each confirm press.
 * Only a match sets RESULT_OK and closes the page; leaving with back keeps Android's default
 * RESULT_CANCELED.
 */
package com.ixsatix.okscreen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.langrui.okscreen.R;

import com.ixsatix.okscreen.password.CustomPasswordManager;
import com.ixsatix.okscreen.utils.ToastUtil;

/**
 * 输入自定义密码，正确时以 RESULT_OK 返回
 */
public class EnterCustomPwdActivity extends Activity implements View.OnClickListener {
    private EditText passwordInput;

    /**
     * The caller's onActivityResult gets this requestCode back together with the result.
     */
    static void launchForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, EnterCustomPwdActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_pwd);
        passwordInput = findViewById(R.id.et_password);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (CustomPasswordManager.getInstance().verify(passwordInput.getText().toString())) {
            setResult(RESULT_OK);
            finish();
        } else {
            // A wrong entry clears the field and shows a toast, keeping the page open for another
            // try.
            passwordInput.setText("");
            ToastUtil.show(this, getString(R.string.password_wrong));
        }
    }
}
