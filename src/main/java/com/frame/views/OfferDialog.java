/*
 * Builds a centered offer dialog from a Builder that collects button labels and click listeners.
 * create() inflates the offer layout and wires each button to pass clicks to its listener, along
 * with the dialog and a button constant. create() also stores the layout's two text views in the
 * Builder, so SetOffer and GetMyOffer only work after create() and always act on the most recently
 * created dialog. Buttons whose text was never set are hidden.
 */
package com.frame.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.caltevia.job.R;

/**
 * 定制对话框
 * 
 */
public class OfferDialog extends Dialog
{

	public OfferDialog(Context context)
	{
		super(context);
	}

	public OfferDialog(Context context,int theme)
	{
		super(context,theme);
	}
	
	public static class Builder
	{
		private Context context;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		
		private TextView offer,replyOffer;

		DialogInterface.OnClickListener positiveButtonClickListener, negativeButtonClickListener;

		public Builder(Context context)
		{
			this.context = context;
		}

		public Builder setContentView(View v)
		{
			this.contentView = v;
			return this;
		}
		
		/**
		 * Writes into the view captured by the last create() call; if called before any create(),
		 * offer is still null and the call throws NullPointerException.
		 */
		public void SetOffer(String money)
		{
			offer.setText(money);
		}
		
		/**
		 * Parses the reply field after trimming, so " 12.5 " gives 12.5. Empty or non-numeric text
		 * is swallowed by the catch and yields 0. So is a call made before create() has set
		 * replyOffer.
		 */
		public double GetMyOffer()
		{
			double money=0;
			try
			{
				money=Double.parseDouble(replyOffer.getText().toString().trim());
			}
			catch (Exception e)
			{
				
			}
			return money;
		}

		/**
		 * The resource is read with getText and cast to String, so it must be plain text; a styled
		 * string is not a String and the cast would throw ClassCastException.
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener)
		{
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener)
		{
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener)
		{
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener)
		{
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}
		public OfferDialog create()
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final OfferDialog dialog = new OfferDialog(context,R.style.Dialog);
			// 设置window属性   
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();   
            
            dialog.getWindow().setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置   
            
            dialog.getWindow().setAttributes(lp); 
			
			View layout = inflater.inflate(R.layout.offer_dialog, null);
			// The fixed 400 by 300 size is in raw pixels, not density-independent units.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(400, 300));
			
			// SetOffer and GetMyOffer depend on these two lookups, and each create() overwrites
			// them.
			offer=(TextView) layout.findViewById(R.id.offer_dialog_offer);
			replyOffer=(TextView) layout.findViewById(R.id.offer_dialog_my_offer);
			
			// set the confirm button
			if (positiveButtonText != null)
			{
				((Button) layout.findViewById(R.id.offer_dialog_confirm))
						.setText(positiveButtonText);
				// With text but no listener, the button stays visible, but this code attaches no
				// click handler to it.
				if (positiveButtonClickListener != null)
				{
					((Button) layout.findViewById(R.id.offer_dialog_confirm))
							.setOnClickListener(new View.OnClickListener()
							{
								public void onClick(View v)
								{
									// The dialog is not dismissed here; the listener must call
									// dismiss on the passed dialog if it should close.
									positiveButtonClickListener.onClick(
											dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			}
			else
			{
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.offer_dialog_confirm).setVisibility(
						View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null)
			{
				((Button) layout.findViewById(R.id.offer_dialog_cancel))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null)
				{
					((Button) layout.findViewById(R.id.offer_dialog_cancel))
							.setOnClickListener(new View.OnClickListener()
							{
								public void onClick(View v)
								{
									negativeButtonClickListener.onClick(
											dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			}
			else
			{
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.offer_dialog_cancel).setVisibility(
						View.GONE);
			}
			
			dialog.setContentView(layout);
			return dialog;
		}
	}

}
