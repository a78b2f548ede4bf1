/*
 * Opens a payment page in a WebView, building the query string from the order number, subject and
 * amount stored as shared parameters. When navigation reaches a paySuccess.jsp address, it sets
 * IsPaySuc to true and closes the screen.
 */
package com.caltevia.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.utils.Constant;
import com.lidroid.xutils.util.LogUtils;

public class AlipayWebActivity extends BaseActivity 
{
	private int tradeNo = 0;
	private String subject = "";
	private double totalFee = 0;
	private String url = Constant.apiAddr+"/payInterfaceAction!wapAlipayapi.do";
	
	private WebView container;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_webview);
		InitView();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void InitView()
	{
		try
		{
			// A missing or non-numeric order number falls back to 0 instead of stopping the
			// screen.
			tradeNo = Integer.parseInt(JobApplication.getInstance().GetParam("banghu_order_no"));
		}
		catch(Exception e)
		{
			tradeNo = 0;
		}
		
		subject = JobApplication.getInstance().GetParam("banghu_order_subject");
		try
		{
			totalFee = Double.parseDouble(JobApplication.getInstance().GetParam("banghu_order_amount"));
		}
		catch(Exception e)
		{
			totalFee = 0;
		}
		// The subject is percent-encoded and wrapped in literal double quotes; for order 12,
		// subject "A B" and amount 5.0 the query becomes
		// ?WIDout_trade_no=12&WIDsubject="A%20B"&WIDtotal_fee=5.0.
		url+="?WIDout_trade_no="+tradeNo+"&WIDsubject=\""+Uri.encode(subject)+"\"&WIDtotal_fee="+totalFee;
		
		LogUtils.e(url);
		
		container = (WebView) findViewById(R.id.ali_web);
		CookieManager.getInstance().setAcceptCookie(true);
		container.getSettings().setJavaScriptEnabled(true);
		container.getSettings().setBuiltInZoomControls(false);
		// Images stay blocked while a page loads and are unblocked in onPageFinished, so text
		// renders first.
		container.getSettings().setBlockNetworkImage(true);
		container.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		ShowLoading();
		container.loadUrl(url);
		container.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				LogUtils.e(url);
				view.loadUrl(url);
				if(url.indexOf("paySuccess.jsp")>-1)
				{
					JobApplication.getInstance().SetParam("IsPaySuc", true);
					finish();
				}
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				view.getSettings().setBlockNetworkImage(false);
				super.onPageFinished(view, url);
				HideLoading();
			}
		});
	}
}
