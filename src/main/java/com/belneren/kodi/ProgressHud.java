package com.belneren.kodi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belneren.xbmcaddonexplorer.R;

public final class ProgressHud extends Dialog
{
  /**
   * theme is ignored; the style is always ProgressHUD.
   */
  private ProgressHud(Context context, int theme)
  {
    super(context, R.style.ProgressHUD);
  }

  @Override
  public final void onWindowFocusChanged(boolean hasFocus)
  {
    // Started here because the window must be attached and focused first. The spinner's background
    // must be an AnimationDrawable or the cast fails.
    Drawable spinner = ((ImageView)findViewById( R.id.spinnerImageView)).getBackground();
    ((AnimationDrawable)spinner).start();
  }

  public final void setMessage(CharSequence message)
  {
    // Null or empty text leaves the current message and its visibility unchanged.
    if ((message != null) && (message.length() > 0))
    {
      // Undoes the GONE set when the HUD was created with empty text.
      findViewById( R.id.message).setVisibility(View.VISIBLE);
      TextView messageView = (TextView)findViewById( R.id.message);
      messageView.setText(message);
      messageView.invalidate();
    }
  }

  public static ProgressHud showProgressHud(Context context, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
  {
    ProgressHud hud = new ProgressHud(context, R.style.ProgressHUD);
    hud.setTitle("");
    hud.setContentView( R.layout.progress_hud);
    // Null text throws here; empty text hides the message view.
    if (message.length() == 0) {
      hud.findViewById( R.id.message).setVisibility(View.GONE);
    }else {
      ((TextView)hud.findViewById( R.id.message)).setText(message);
    }
    // The HUD is always cancelable; the boolean parameter is not read.
    hud.setCancelable(true);
    hud.setOnCancelListener(cancelListener);
    // The setAttributes call below applies the centring together with the 0.2 dim.
    hud.getWindow().getAttributes().gravity = Gravity.CENTER;
    WindowManager.LayoutParams layoutParams = hud.getWindow().getAttributes();
    layoutParams.dimAmount = 0.2F;
    hud.getWindow().setAttributes(layoutParams);
    hud.show();
    return hud;
  }
}
