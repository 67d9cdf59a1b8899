/*
 * Login page for a web automation service reached through the command runner. onCreate reads the
 * service URL, the signal to fire and the variable names from the launch intent, sizes the form in
 * screen shares and calls requestCaptcha. The captcha request is only sent from start, once the
 * wait page is up. CaptchaLoadHandler then shows the image, keeps the response cookie as
 * sessionToken and asks for a pass token, which PassTokenHandler stores in passToken.
 * LoginClickListener uses both values to post the login. The handlers share checkResult, which
 * blocks until setWaitPage has run, and cancel sets finished so that later responses are ignored.
 */
package com.ralvivik.mobile.portal.engine;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.saba.DefaultApp;
import com.sama.Ids;
import com.sama.Layouts;

import exir.command.CommandExecutor;
import exir.webserviceManager.ExirWebServiceWaitPage;
import exir.webserviceManager.SoapRequest;
import exir.webserviceManager.WebServiceRequestManager;

import java.util.Random;

import sama.framework.app.IntentParams;
import sama.framework.app.Portlet;
import sama.framework.graphics.ImageLoader;
import sama.framework.util.StringUtils;

import utils.registry.ObjectStore;

public class AutomationLoginPage extends Portlet implements WebServiceRequestManager {

	private exir.variables.VariableScope params;

	private TextView labelFirst;
	private TextView labelSecond;
	private TextView labelThird;
	private TextView labelFourth;
	
	/**
	 * Names of command runner variables and values taken from the launch intent in onCreate;
	 * resultUsername and resultPassword name the variables isLoginFormValid compares against.
	 */
	String resultString;
	String resultCookie;
	String resultUsername;
	String resultPassword;
	/**
	 * Address that every captcha, pass token and login request of this page goes to.
	 */
	String automationUrl;
	/**
	 * Name of the signal dispatched on the command runner's owner after a login is accepted.
	 */
	String doSignal;
	
	CommandExecutor commandRunner;

	EditText usernameField;
	EditText passwordField;
	EditText captchaInput;
	Button loginButton;
	ImageView captchaImage;

	private RelativeLayout captchaLayout;
	private RelativeLayout loginBoxLayout;
	private LinearLayout topLayout;
	private LinearLayout middleLayout;
	private LinearLayout bottomLayout;

	private ImageButton reloadButton;
	private SoapRequest captchaRequest;
	/**
	 * Cookie of the captcha response. LoginClickListener treats a non-empty value as a live
	 * session and logs in online; otherwise it falls back to isLoginFormValid.
	 */
	protected StringBuffer sessionToken;
	/**
	 * Text between the response tags of the getPassToken answer. It is sent with the login and
	 * mixed into the encrypted password.
	 */
	protected String passToken;
	/**
	 * Set by the wait page through setWaitPage; checkResult waits until it is non-null.
	 */
	protected ExirWebServiceWaitPage waitPage;
    /**
     * Set by cancel; once it is true, checkResult makes every handler ignore its response.
     */
    protected boolean finished;

	protected Editable usernameText;
	
	protected String encryptedUsername;
	
	protected String encryptedPassword;

	/**
	 * LoginClickListener sets this before posting, so a second tap shows a message instead of
	 * posting again; onCreate clears it.
	 */
	protected boolean loginInProgress = false;

	/**
	 * Waits for the wait page, then reports a failed response on it.
	 * Returns true when the response must not be processed further.
	 */
	boolean checkResult(StringBuffer sbBuffer){
        // Polls in 100 ms steps because the wait page is started as a separate page and may not
        // have handed itself over by the time a response arrives.
        if (!finished) {
            while (waitPage == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            return true;
        }
        // Each failure below shows its message on the wait page and closes it, so a caller only
        // has to act when the result is false.
        if (sbBuffer == null) {
            waitPage.showNetworkError();
            waitPage.finish();
            return true;
        }
        // The literal answer invalid gets its own error text, separate from the one for an empty
        // body.
        if (sbBuffer.toString().compareTo("invalid") == 0) {
            waitPage.showError("\u0639\u062f\u0645 \u062f\u0633\u062a\u0631\u0633\u064a \u0628\u0647 \u0633\u0631\u0648\u064a\u0633");
            waitPage.finish();
            return true;
        }
        if (sbBuffer.toString().length() == 0) {
            waitPage.showError("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627\u064a \u062f\u0627\u062e\u0644\u064a \u0633\u0631\u0648\u0631");
            waitPage.finish();
            return true;
        }

        return false;
	}
	
	final void requestCaptcha() {

		launchWaitPage();

		// The random number lies between 0 and 9999999 and is sent as a fraction, e.g.
		// rand=0.4821, so each captcha URL differs; the image is requested at 173 by 50.
		Random randomGenerator = new Random();
		int rand = randomGenerator.nextInt(10000000);

		String parameters = "rand=0." + rand + "&module=Captcha&action=show&width=173&height=50";
		// The request is only built here. start sends it once the wait page calls start, and
		// CaptchaLoadHandler receives the answer.
		captchaRequest = new SoapRequest(automationUrl, parameters,
                new CaptchaLoadHandler(this), 1, "", true, "");

	}

	final void launchWaitPage() {
		try {
			// Any earlier wait page is closed first, so only one is open at a time.
			if (waitPage != null) {
				waitPage.finish();
			}
			Intent waitIntent = new Intent(DefaultApp.context,
					ExirWebServiceWaitPage.class);
			// The wait page receives ObjectStore ids rather than objects: this page as
			// requestManager and the current page as lastPage.
			waitIntent.putExtra("requestManager", ObjectStore.getInstance().put(this));
			waitIntent.putExtra("lastPage",
					ObjectStore.getInstance().put(appViewer.getCurrentPage()));
			appViewer.startPage(waitIntent);
		} catch (Exception e) {
		}
	}

	@Override
	public final void setWaitPage(ExirWebServiceWaitPage waitPage) {
		this.waitPage = waitPage;
	}

	/**
	 * True only when both stored variables exist and are non-empty, the encrypted password field
	 * equals the stored password, and the username field equals the stored username as typed. The
	 * stored password is therefore compared in encrypted form.
	 */
	protected final boolean isLoginFormValid() {
		boolean valid = false;
		exir.variables.Variable varPass = commandRunner.getVariables().getVariable(resultPassword);
		if(varPass != null)
		{
			String initialPass = varPass.getString();
			if(initialPass == null) initialPass = "";
			
			exir.variables.Variable varUsername = commandRunner.getVariables().getVariable(resultUsername);
			if(varUsername != null) {
				String initialUsername = varUsername.getString();
				if(initialUsername == null) initialUsername = "";
				if (initialUsername != null && initialPass != null && initialUsername.length() > 0 && initialPass.length() > 0)
				{
					String enteredPass = StringUtils.encrypt(passwordField.getText().toString());
					String enteredUsername = usernameField.getText().toString();
					if (enteredPass.compareTo(initialPass) == 0 && enteredUsername.compareTo(initialUsername) == 0)
						valid = true;
				}
			}
		}
		return valid;
	}

	// The wait page's back.
	@Override
	public final void cancel() {
		finished = true;
	}

	@Override
	public final void start() {
		// Sent once: the login's wait page calls start too, and re-sending the captcha request
		// there would give a new session while the login is on its way.
		if (captchaRequest != null) {
			captchaRequest.start();
			captchaRequest = null;
		}
	}

	/**
	 * The login's answer without an XML declaration and surrounding white space, so that
	 * "<?xml version=\"1.0\"?>\n<success>1</success>\n" gives "<success>1</success>".
	 */
	static String normalizeResponse(String response) {
		String value = response.trim();
		// Without a ?> after the start, the trimmed text is returned unchanged.
		if (value.startsWith("<?xml") && value.indexOf("?>") > 0)
			value = value.substring(value.indexOf("?>") + 2).trim();
		return value;
	}

	/**
	 * A login the server accepted: as an offline login, the service's doSignal runs and the page
	 * joins the service's page history.
	 */
	static void onLoginSuccess(AutomationLoginPage page) {
		// The signal runs before the page is pushed, the same order as the offline branch of
		// LoginClickListener.
		page.commandRunner.getOwner().dispatchSignal(page.doSignal);
		page.commandRunner.getOwner().getPageHistory().push(new LoginPageView(page, page.commandRunner.getOwner(), page));
	}

	/**
	 * After a refused login: the used captcha is cleared and a new one is fetched.
	 */
	final void resetState() {
		captchaInput.setText("");
		requestCaptcha();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onCreateBase(savedInstanceState);
		setContentView(Layouts.automationLogin);
		// The launch intent and its stored objects.
		final IntentParams params = getIntentParams();
		resultString = params.intent.getStringExtra("resultStringVariable");
		resultCookie = params.intent.getStringExtra("resultCookieVariable");
		resultUsername = params.intent.getStringExtra("resultUsernameVariable");
		resultPassword = params.intent.getStringExtra("resultPasswordVariable");
		automationUrl = params.intent.getStringExtra("automationUrl");
		doSignal = params.intent.getStringExtra("doSignal");
		commandRunner = (CommandExecutor) params.get("commandRunner");
		// Without a command runner, the page restarts if needed and returns before any view is
		// bound or any captcha is requested.
		if(commandRunner == null)
		{
			restartIfNeeded(savedInstanceState);
			return;
		}
		loginInProgress = false;

		this.params = (exir.variables.VariableScope)params.get("params");
		
		labelFirst = (TextView) findViewById(Ids.labelFirst);
		labelSecond = (TextView) findViewById(Ids.labelSecond);
		labelThird = (TextView) findViewById(Ids.labelThird);
		labelFourth = (TextView) findViewById(Ids.labelFourth);
		
		usernameField = (EditText) findViewById(Ids.usernameField);
		passwordField = (EditText) findViewById(Ids.passwordField);
		captchaInput = (EditText) findViewById(Ids.captchaInput);
		loginButton = (Button) findViewById(Ids.loginButton);
		captchaImage = (ImageView) findViewById(Ids.captchaImage);

		captchaLayout = (RelativeLayout) findViewById(Ids.captchaLayout);
		loginBoxLayout = (RelativeLayout) findViewById(Ids.loginBoxLayout);
		topLayout = (LinearLayout) findViewById(Ids.topLayout);
		middleLayout = (LinearLayout) findViewById(Ids.middleLayout);
		bottomLayout = (LinearLayout) findViewById(Ids.bottomLayout);
		reloadButton = (ImageButton) findViewById(Ids.reloadButton);

		captchaLayout.setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmapFrom(
				"background_Login.jpg", ImageLoader.assetManager)));
		reloadButton.setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmapFrom(
				"reload.png", ImageLoader.assetManager)));
		
		// The reload button is made square, using the captcha image's height for both sides.
		ViewGroup.LayoutParams lp = reloadButton.getLayoutParams();
		lp.height = captchaImage.getLayoutParams().height;
		lp.width = lp.height;
		
		reloadButton.setOnClickListener(new CaptchaRefreshListener(this));
		// Sizes are shares of the screen: scaledHeight and scaledWidth.
		captchaLayout.setPadding(0, StringUtils.scaledHeight(this, 43), 0, StringUtils.scaledHeight(this, 2));
		loginBoxLayout.setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmapFrom(
				"login-box.png", ImageLoader.assetManager)));
		loginBoxLayout.getLayoutParams().height = StringUtils.scaledHeight(this, 55);
		
		// labelFirst, labelSecond and labelFourth share the width that scaledWidth gives for 25.
		ViewGroup.LayoutParams llp = labelFirst.getLayoutParams();
		llp.width = StringUtils.scaledWidth(this, 25);
		
		labelSecond.getLayoutParams().width = llp.width;
		
		labelFourth.getLayoutParams().width = llp.width;
		
		// The top, middle and bottom rows share the height that scaledHeight gives for 8.
		ViewGroup.LayoutParams hlp = topLayout.getLayoutParams();
		hlp.height = StringUtils.scaledHeight(this, 8);
		
		middleLayout.getLayoutParams().height = hlp.height;
		
		bottomLayout.getLayoutParams().height = hlp.height;
		
		captchaImage.getLayoutParams().width = StringUtils.scaledWidth(this, 45);

		loginButton.setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmapFrom("btn.png",
				ImageLoader.assetManager)));

		loginButton.setOnClickListener(new LoginClickListener(this));

		// Starts the flow: a wait page opens, and the captcha request is sent from start.
		requestCaptcha();
	}
}
