/*
 * Opens the bank-card payment page in a WebView, using the order number and amount from the shared
 * parameters. A loading dialog stays up until the first page finishes. Navigation to a
 * paySuccess.jsp address sets IsPaySuc to true and finishes the screen, the same completion signal
 * AlipayWebActivity sets.
 */
package com.caltevia.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.utils.Constant;
import com.lidroid.xutils.util.LogUtils;

public class BankPayActivity extends BaseActivity
{
	private int tradeNo = 0;
	private double totalFee = 0;
	private String url = Constant.apiAddr+"/payInterfaceAction!wapChinapay.do";
	
	private WebView container;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_webview);
		InitView();
	}
	
	private void InitView()
	{
		try
		{
			// An empty order number leaves tradeNo at 0. A value that fails to parse gives -1, and
			// so does a null from GetParam, because equalsIgnoreCase then throws inside the try.
			if(!JobApplication.getInstance().GetParam("banghu_order_no").equalsIgnoreCase(""))
			{
				tradeNo = Integer.parseInt(JobApplication.getInstance().GetParam("banghu_order_no"));
			}
		}
		catch(Exception e)
		{
			tradeNo = -1;
		}
		try
		{
			totalFee = Double.parseDouble(JobApplication.getInstance().GetParam("banghu_order_amount"));
		}
		catch(Exception e)
		{
			totalFee = 0;
		}
		
		// The amount is appended with Java's double formatting, so 20 becomes TransAmt=20.0, and
		// an unparsable amount gives TransAmt=0.0.
		url+="?OrdId="+tradeNo+"&TransAmt="+totalFee;
		
		LogUtils.e(url);
		
		CookieManager.getInstance().setAcceptCookie(true);
		container = (WebView) findViewById(R.id.bank_web);
		container.getSettings().setJavaScriptEnabled(true);
		container.getSettings().setBuiltInZoomControls(false);
		container.getSettings().setBlockNetworkImage(true);
		container.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		ShowLoading();
		container.loadUrl(url);
		container.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				LogUtils.e("url:"+url);
				// IsPaySuc is written before finish() so the result stays in the shared parameters
				// once this screen closes.
				if(url.indexOf("paySuccess.jsp")>-1)
				{
					JobApplication.getInstance().SetParam("IsPaySuc", true);
					finish();
				}
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				// Images blocked in InitView are allowed again once a page finishes, and the
				// loading dialog shown before loadUrl is hidden here.
				view.getSettings().setBlockNetworkImage(false);
				super.onPageFinished(view, url);
				HideLoading();
			}
		});
		
		container.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url,
					String message, JsResult result)
			{
				return super.onJsAlert(view, url, message, result);
			}
		});
	}
}
