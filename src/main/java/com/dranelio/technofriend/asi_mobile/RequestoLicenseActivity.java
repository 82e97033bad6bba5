/*
 * Collects a licence request from the user and sends it through a background task. On creation it
 * reads the Wi-Fi MAC address and the device IMEI list, then attaches a text watcher to each of
 * the five inputs so every edit re-validates that field. The submit button checks for a mobile or
 * Wi-Fi connection, runs the validators, and fills a liscenceModelSqlite with the form text and
 * device ids, marked as a pending new request. It hands that model to SendRequestforLicense, which
 * opens sqlDatabaseO off the UI thread, records the request, updates the licence file on success,
 * and reports back through a dialog or toast.
 */
package com.dranelio.technofriend.asi_mobile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.net.NetworkInterface;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestoLicenseActivity extends Activity
{
	EditText inputname,inputemail,inputMobile,inputAltMobile,inputAddress;
	TextInputLayout namelayout,emaillayout,moblayout,AltMoblayout,Addresslayout;
	Button btnSubmit;
	/**
	 * Filled once in onCreate and stored in the request as the motherboard id.
	 */
	String macaddress ="";
	/**
	 * After onCreate, submitFormDetails expects at least two entries: index 0 becomes the hardware
	 * id and index 1 the guid.
	 */
	List<String> IMEI =new ArrayList<>();

	@Override
	protected void onCreate (@Nullable Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		setContentView (R.layout.request_licence_layout);

		macaddress=getMacAddress ();
		IMEI=getDeviceIMEI (this);
		// Single-SIM devices: the reversed IMEI serves as the second id
		if(IMEI.size ()==1) {
			String guid = IMEI.get (0);
			StringBuffer buffer = new StringBuffer (guid);
			buffer.reverse ();
			IMEI.add (buffer.toString ());
		}

		 namelayout = (TextInputLayout) findViewById (R.id.input_layout_name);
		 emaillayout = (TextInputLayout) findViewById (R.id.input_layout_email);
		 moblayout = (TextInputLayout) findViewById (R.id.input_layout_MobileNumber);
		 AltMoblayout = (TextInputLayout) findViewById (R.id.input_layout_AlternateMobileNumber);
		 Addresslayout = (TextInputLayout) findViewById (R.id.input_layout_Address);

		inputname=(EditText)findViewById (R.id.input_name);
		inputemail=(EditText)findViewById (R.id.input_email);
		inputMobile=(EditText)findViewById (R.id.input_MobileNumber);
		inputAltMobile=(EditText)findViewById (R.id.input_AlternateMobileNumber);
		inputAddress=(EditText)findViewById (R.id.input_Address);

		 inputname.addTextChangedListener(new MyTextWatcher (inputname));
		 inputemail.addTextChangedListener(new MyTextWatcher (inputemail));
		 inputMobile.addTextChangedListener(new MyTextWatcher (inputMobile));
		 inputAltMobile.addTextChangedListener(new MyTextWatcher (inputAltMobile));
		 inputAddress.addTextChangedListener(new MyTextWatcher (inputAddress));

		btnSubmit=(Button)findViewById (R.id.btnRequestLicense);
		btnSubmit.setOnClickListener (new View.OnClickListener () {
			@SuppressLint("MissingPermission")
			@Override
			public void onClick (View v) {
				// A request is sent if either the mobile or the Wi-Fi network reports CONNECTED;
				// otherwise a dismissible dialog asks the user to connect.
				ConnectivityManager conMgr =
						(ConnectivityManager)getSystemService(getApplicationContext ().CONNECTIVITY_SERVICE);
				if ( conMgr.getNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE).getState()
						== NetworkInfo.State.CONNECTED
						|| conMgr.getNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI).getState()
						== NetworkInfo.State.CONNECTED) {
					submitFormDetails();
				}
				else{
					final AlertDialog no_internet=new AlertDialog.Builder (RequestoLicenseActivity.this).create ();
					no_internet.setTitle ("Internet connection not found..");
					no_internet.setMessage ("Please connect to internet by WIFI or Mobile Data");
					no_internet.setCanceledOnTouchOutside (false);
					no_internet.setCancelable (true);
					no_internet.setButton (AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener () {
						@Override public void onClick (DialogInterface dialog, int which) {
							dialog.dismiss ();
						}
					});
					no_internet.show ();
				}
			}
		});
	}

	private void submitFormDetails () {
			try {
				// The && chain stops at the first failing field, so only that field shows its
				// error and takes focus. For example, with a valid name and a bad email,
				// validateEmail marks the email field and the mobile, alternate and address checks
				// never run.
				if (validateName () && validateEmail () && validateMobileNumber ()&&validateAltMobileNumber ()&&validateAddress ()) {
					// Hides the keyboard, which requestFocus may have forced visible during
					// validation.
					getWindow ().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					liscenceModelSqlite modelSqlite=new liscenceModelSqlite ();
					modelSqlite.setName(inputname.getText ().toString ());
					modelSqlite.setPlace(inputAddress.getText ().toString ());
					modelSqlite.setEmail(inputemail.getText ().toString ());
					modelSqlite.setPhoneNum(inputMobile.getText ().toString ());
					modelSqlite.setAlterPhoneNum(inputAltMobile.getText ().toString ());
					modelSqlite.setMotherBoardID(macaddress);
					modelSqlite.setHardwareID(IMEI.get (0));
					modelSqlite.setGuid(IMEI.get (1));
					modelSqlite.setStatus("Pending");
					modelSqlite.setNewRequest (true);
					modelSqlite.setRenevalRequest (false);
					// Every request is sent with status "Pending", as a new request and not a
					// renewal.
					new SendRequestforLicense ().execute (modelSqlite);
				}
			} catch (Exception e) {
				e.printStackTrace ();
			}
	}

	private boolean validateAltMobileNumber () {
		String AltMobNo = inputAltMobile.getText ().toString ().trim ();
		// The alternate number passes when isValidMobileNumber accepts it and it differs from the
		// main number's raw text. An empty alternate number is accepted by isValidMobileNumber, so
		// this check passes unless the main field is also empty.
		if((isValidMobileNumber (AltMobNo))&&(!(AltMobNo.equals (inputMobile.getText ().toString ())))) {
			AltMoblayout.setErrorEnabled (false);
			return true;
		}
		else {
			AltMoblayout.setError (getString (R.string.err_msg_mob));
			requestFocus (inputAltMobile);
			return false;
		}
	}

	private boolean validateName () {
		if (inputname.getText ().toString ().trim ().isEmpty ()) {
			namelayout.setError (getString (R.string.err_msg_name));
			requestFocus (inputname);
			return false;
		} else {
			namelayout.setErrorEnabled (false);
		}
		return true;
	}

	/**
	 * Requires a non-empty string that matches the platform's email address pattern.
	 */
	private static boolean isValidEmail (String email) {
		return !TextUtils.isEmpty (email) && Patterns.EMAIL_ADDRESS.matcher (email).matches ();
	}

	/**
	 * The keyboard is forced visible only when the view actually takes focus.
	 */
	private void requestFocus (View view) {
		if (view.requestFocus ()) {
			getWindow ().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	private boolean validateEmail () {
		String email = inputemail.getText ().toString ().trim ();
		if (email.isEmpty () || !isValidEmail (email)) {
			emaillayout.setError (getString (R.string.err_msg_email));
			requestFocus (inputemail);
			return false;
		} else
			emaillayout.setErrorEnabled (false);
		return true;
	}

	private boolean validateMobileNumber () {
		String MobNo = inputMobile.getText ().toString ().trim ();
		if (MobNo.isEmpty () || !isValidMobileNumber (MobNo)) {
			moblayout.setError (getString (R.string.err_msg_mob));
			requestFocus (inputMobile);
			return false;
		} else
			moblayout.setErrorEnabled (false);
		return true;
	}

	/**
	 * The cleaned number is decoded and split on "|". Only the first field is checked, and the
	 * number passes if that field is "B" or "C".
	 */
	private boolean isValidMobileNumber (String MobNo) {
		String[] phoneNumber = PhoneNumberFormat1.decodephonenumber (Common_Functions.RemoveSpecialSymbol (MobNo)).split ("[|]");
		// An empty input always passes here, so callers must reject emptiness themselves, as
		// validateMobileNumber does.
		return MobNo.equals ("") || phoneNumber[0].equals ("B") || phoneNumber[0].equals ("C");
	}

	private boolean validateAddress () {
		String Addr = inputAddress.getText ().toString ().trim ();
		if (Addr.isEmpty ()) {
			Addresslayout.setError (getString (R.string.err_msg_address));
			requestFocus (inputAddress);
			return false;
		} else
			Addresslayout.setErrorEnabled (false);
		return true;
	}

	/**
	 * Each watcher holds the field it was attached to and, after every edit, runs that field's
	 * validator by matching the view id.
	 */
	public class MyTextWatcher implements TextWatcher {

		private View view;

		public MyTextWatcher (EditText editText) {
			this.view = editText;
		}

		@Override
		public void beforeTextChanged (CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged (CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged (Editable editable) {
			switch (view.getId ()) {
				case R.id.input_name:
					validateName ();
					break;
				case R.id.input_email:
					validateEmail ();
					break;
				case R.id.input_MobileNumber:
					validateMobileNumber ();
					break;
				case R.id.input_Address:
					validateAddress ();
					break;
				case R.id.input_AlternateMobileNumber:
					validateAltMobileNumber ();
					break;

			}
		}
	}

	/**
	 * The background task runs in three steps: setup and a non-cancelable progress dialog on the
	 * UI thread, the database call in the background, then cleanup and the result shown on the UI
	 * thread.
	 */
	private class SendRequestforLicense extends AsyncTask<liscenceModelSqlite,Integer,Void>{

		/**
		 * Written in doInBackground and read in onPostExecute; it stays false if any exception is
		 * thrown.
		 */
		boolean sent=false;
		sqlDatabaseO db;
		ProgressDialog dialog;

		@Override
		protected void onPreExecute () {
			super.onPreExecute ();
			db=new sqlDatabaseO ();
			dialog=new ProgressDialog (RequestoLicenseActivity.this);
			dialog.setCancelable (false);
			dialog.setMessage ("Sending licence request..");
			dialog.setCanceledOnTouchOutside (false);
			dialog.show ();
		}

		@Override
		protected Void doInBackground (liscenceModelSqlite... models) {
			try {
				db.Open ();
				// The current value of sent, still false here, is passed in and replaced by the
				// result.
				sent=db.RequestForLicense (models [0],sent);
				if(sent){
					licenceFileUtils utils=new licenceFileUtils (RequestoLicenseActivity.this);
					// The licence file is updated only after the request has been recorded.
					utils.updateLicenceFile ("",models[0]);
				}
			} catch (Exception e) {
				e.printStackTrace ();
			}
			return null;
		}

		@Override
		protected void onPostExecute (Void aVoid) {
			super.onPostExecute (aVoid);
			try {
				// The connection opened in doInBackground is closed here whether or not the
				// request succeeded.
				db.Close ();
			} catch (SQLException e) {
				e.printStackTrace ();
			}
			if(sent){
				final AlertDialog successDialog=new AlertDialog.Builder (RequestoLicenseActivity.this).create ();
				successDialog.setCanceledOnTouchOutside (false);
				successDialog.setTitle ("Request submitted");
				successDialog.setMessage ("Your request for licence has been submitted," +
						"please contact to vendor to activate the licence.\nContact - "+
						getResources ().getString (R.string.support_number)+
						" \nEmail - "+ getResources ().getString (R.string.contact_email));
				successDialog.setCancelable (false);
				successDialog.setButton (AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener () {
					@Override public void onClick (DialogInterface THIS, int i2) {
						successDialog.dismiss ();
						// Confirming success ends the whole process, not just this activity.
						System.exit (0);
					}
				});
				successDialog.show ();
			}
			else {
				Toast.makeText (getApplicationContext (),"Something went wrong",Toast.LENGTH_LONG).show ();
			}
			// The progress dialog is dismissed after the success dialog or the toast has been
			// shown.
			dialog.dismiss ();
		}
	}

	/**
	 * Uses the MAC address that WifiManager reports. If that address is empty, it scans the
	 * network interfaces for "wlan0" and formats its hardware address instead.
	 */
	private String getMacAddress() {
		WifiManager wifiMan = (WifiManager) this.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		String address = wifiInf.getMacAddress();
		if (address.equals("") || address.equals(null)) {
			try {
				List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
				for (NetworkInterface intf : interfaces) {
					if (intf.getName().equalsIgnoreCase("wlan0")) {
						byte[] mac = intf.getHardwareAddress();
						// Returns an empty string when wlan0 exposes no hardware address. Errors
						// during the scan are ignored, and the address from WifiManager is kept.
						if (mac == null) return "";
						StringBuilder buf = new StringBuilder();
						// Each byte becomes two uppercase hex digits plus a colon, and the
						// trailing colon is then removed. For example, bytes 0x0A and 0x1B give
						// "0A:1B".
						for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
						if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
						address = buf.toString();
						break;
					}
				}
			} catch (Exception ex) {
			}
		}
		return address;
	}

	private List<String> getDeviceIMEI(Context context) {
		TelephonyManager telManager= (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);

		// Without READ_PHONE_STATE it shows an explanation dialog. The dialog does not block, so
		// the IMEI reads below still run in this call.
		if (ActivityCompat.checkSelfPermission (this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			final AlertDialog IMEIReason=new AlertDialog.Builder (RequestoLicenseActivity.this).create ();
			IMEIReason.setMessage (Manifest.permission.READ_PHONE_STATE+" is required to provide license");
			IMEIReason.setButton (AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener () {
				@Override public void onClick (DialogInterface dialogInterface, int i) {
					// Requests the permission with request code 7. The activity finishes if the
					// permission is still not granted when checked right after the request.
					ActivityCompat.requestPermissions (RequestoLicenseActivity.this, new String [] {Manifest.permission.READ_PHONE_STATE}, 7);
					if (ActivityCompat.checkSelfPermission (RequestoLicenseActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
						finish ();
					}
				}
			});
			IMEIReason.show ();
		}

		List<String> devicelist = new ArrayList<>();

		// On API 23 and above it reads the ids for slots 0 and 1, giving two entries. Older
		// versions give one entry, which onCreate pads with its reversed copy.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			devicelist.add(telManager.getDeviceId(0));
			devicelist.add(telManager.getDeviceId(1));
		}else {
			devicelist.add(telManager.getDeviceId());
		}

		return devicelist;
	}
}
