/*
 * Holds the Activity, Context and Handler that a fragment host works with, together with a
 * windowAnimations value and a HostFragmentManager created for each host. Subclasses supply
 * getHost, and the other callbacks have defaults: no dump output, fragment state always saved, an
 * inflater from the stored context, no view lookup and no permission handling. Starting an
 * activity or intent sender from a fragment works only when no result is asked for, that is when
 * requestCode is -1.
 */
package xyz.valmedex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class FragmentHost<Host> extends HostContainer {
   private final Activity activity;
   final Context context;
   private final Handler handler;
   final int windowAnimations;
   public final HostFragmentManager fragmentManager;

   FragmentHost(Activity activity, Context context, Handler handler, int windowAnimations) {
      this.fragmentManager = new HostFragmentManager();
      this.activity = activity;
      this.context = context;
      this.handler = handler;
      this.windowAnimations = windowAnimations;
   }

   FragmentHost(HostActivity activity) {
      // Uses the activity as both Activity and Context, takes its mHandler, and passes 0 for
      // windowAnimations.
      this(activity, activity, activity.mHandler, 0);
   }

   public abstract Host getHost();

   public Activity getActivity() {
      return this.activity;
   }

   public Context getContext() {
      return this.context;
   }

   public Handler getHandler() {
      return this.handler;
   }

   public void onDump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
   }

   public boolean onShouldSaveFragmentState(Fragment fragment) {
      return true;
   }

   public LayoutInflater onGetLayoutInflater() {
      return LayoutInflater.from(this.context);
   }

   public void onStartActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
      // Any requestCode other than -1 throws; with -1 the intent is started through the stored
      // context, so no result comes back to the fragment.
      if(requestCode != -1) {
         throw new IllegalStateException("Starting activity with a requestCode requires a FragmentActivity host");
      } else {
         this.context.startActivity(intent);
      }
   }

   public void onStartIntentSenderFromFragment(Fragment fragment, IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
      if(requestCode != -1) {
         throw new IllegalStateException("Starting intent sender with a requestCode requires a FragmentActivity host");
      } else {
         // requestCode is always -1 when this is reached.
         ActivityHelper.startIntentSenderForResult(this.activity, intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
      }
   }

   public void onRequestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
   }

   public boolean onShouldShowRequestPermissionRationale(String permission) {
      return false;
   }

   public boolean onHasWindowAnimations() {
      // Reports true even when the single-argument constructor left windowAnimations at 0.
      return true;
   }

   public int onGetWindowAnimations() {
      return this.windowAnimations;
   }

   @Override
   public View onFindViewById(int id) {
      return null;
   }

   @Override
   public boolean onHasView() {
      return true;
   }

   public void onReset() {
   }

   void onAttachFragment(Fragment fragment) {
   }

   HostFragmentManager getFragmentManagerImpl() {
      return this.fragmentManager;
   }
}
