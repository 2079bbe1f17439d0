/*
 * Confirmation screen for a QR-code login. It takes the "token" intent extra, shows the launcher
 * icon in grey at reduced opacity, and on login click passes the token to QRCodeAuthPresenter
 * while the button shows loading. The presenter answers through loginSuccess, which stops loading
 * and closes the screen, or loginFailure, which stops loading and shows the message. Cancel closes
 * the screen without a request.
 */
package com.tuya.smart.login.base.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.QRCodeAuthPresenter;
import com.tuya.smart.login.base.view.IQRCodeAuthView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

public class QRCodeAuthActivity extends BaseActivity implements View.OnClickListener, IQRCodeAuthView {
    private static final String TAG = "QRcodeAuthActivity";
    private QRCodeAuthPresenter presenter;
    private Context context;
    private Button btnCancel;
    private LoadingButton btnLogin;
    private TextView tvErrorMsg;
    private String token;
    private ImageView ivIcon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_qrcode_auth);
        context = this;
        initViews();
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // The token is read before the presenter exists; it is null if the extra is absent.
        initData();
        initPresenter(this);
    }

    private void initPresenter(Context context) {
        presenter = new QRCodeAuthPresenter(context, this);
    }

    private void initData() {
        token = getIntent().getStringExtra("token");
    }

    private void initViews() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.login_qr_app_info);
        btnLogin = (LoadingButton) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.btn_cancel_login);
        btnCancel.setOnClickListener(this);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        ivIcon.setImageBitmap(grey(bmp));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_login) {
            btnLogin.setLoading(true);
            presenter.qrCodeAuthLogin(token);
            // Clears any error message left over from a previous attempt.
            tvErrorMsg.setText("");
        } else if (id == R.id.btn_cancel_login) {
            ActivityUtils.back(this);
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public void loginSuccess() {
        btnLogin.setLoading(false);
        ActivityUtils.back(this);
    }

    @Override
    public void loginFailure(String errorMsg) {
        btnLogin.setLoading(false);
        tvErrorMsg.setText(errorMsg);
    }

    /**
     * Returns a new ARGB_8888 bitmap the same size as the input: a grey copy at 40% of the source
     * alpha. The input bitmap is only read.
     */
    public final static Bitmap grey(Bitmap bitmap) {
        int width, height;
        height = bitmap.getHeight();
        width = bitmap.getWidth();

        Bitmap faceIconGreyBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(faceIconGreyBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 turns each pixel into a weighted grey of its RGB values.
        colorMatrix.setSaturation(0);

        // 再次修改一部分的颜色的RGB值
        ColorMatrix mm = new ColorMatrix();
        // Keeps R, G and B and scales alpha by 0.4. postConcat applies this after the grey step,
        // so an opaque pixel (alpha 255) ends with alpha of about 102.
        mm.setScale(1, 1, 1, 0.4f);
        colorMatrix.postConcat(mm);

        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorMatrixFilter);
        // Drawn at the origin with the combined filter, so the output covers the whole source.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return faceIconGreyBitmap;
    }
}
