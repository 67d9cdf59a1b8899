/*
 * Builds the FirstPage cycle menu. setup swaps in the cycle_menu layout, fills the date labels,
 * and places one icon-and-label box per AppConfig.pendingItems entry on an arc from
 * positionOnCircle, with the boxes 30 degrees apart. The left-most box is highlighted and its
 * services are loaded with loadItems. loadItems fills the services strip with icons, or reloads
 * the service directly when there is exactly one. The listeners made here call back into loadItems
 * and the page field, so setup must run before any of them fire.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.FloatMath;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.database.ServiceRepository;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.layout.MenuEntry;
import com.ralvivik.mobile.portal.ui.fonts.AppFonts;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.services.ServiceItem;
import com.ralvivik.mobile.portal.utils.date.CurrentDate;
import com.ralvivik.mobile.portal.utils.date.DateConverter;
import com.ralvivik.mobile.portal.utils.date.DateFormatter;
import com.ralvivik.mobile.portal.utils.date.MonthNames;
import com.ralvivik.mobile.portal.utils.date.SimpleDate;

import graphics.BitmapImage;

import java.util.Calendar;
import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.graphics.ImageLoader;
import sama.framework.util.IntPoint;
import sama.framework.util.StringUtils;

public final class CycleMenuController {
	/**
	 * This is π/2 radians, so sin(startAngle) in positionOnCircle is 1 and leaves y unscaled.
	 */
	float startAngle = 1.5707964f;
	private int radius;

	/**
	 * Maps an angle in degrees and a diameter d to a screen-offset point with r = d/2: x =
	 * screenWidth − r·sin θ and y = r·(1 − cos θ) − screenHeight. For example, θ = 0 gives
	 * (screenWidth, −screenHeight). Callers take absolute values of both coordinates.
	 */
	public final IntPoint positionOnCircle(float degrees, int d) {
		// degrees to radians
		float radians = (degrees) * 0.017453292f;
		// The factor above is π/180. Integer halving turns the diameter into a radius and drops an
		// odd remainder.
		d /= 2;
		float x = -d * FloatMath.sin(radians) + screenWidth;
		float y = d * (1 - FloatMath.cos(radians)) * FloatMath.sin(startAngle) - screenHeight;
		return new IntPoint((int) x, (int) y);
	}

	/**
	 * Read once when the class loads, so later changes to the screen size are not picked up.
	 */
	public static final int screenWidth = AppViewer.getScreenWidth();
	public static final int screenHeight = AppViewer.getScreenHeight();

	FirstPage page;
	public int menuWidth;
	private AppConfig config;

	/**
	 * Fetches the services for a menu id and shows them as a row of square icons. Each icon is
	 * tagged with its ServiceItem so CycleMenuIconClickListener can reload it. With exactly one
	 * service it reloads that service and leaves the row untouched.
	 */
	void loadItems(int id) {
		ServiceRepository repository = new ServiceRepository();
		Vector services = repository.getServices(id);

		// if there is only one item then navigate user to it
		int size = services.size();
		if (size == 1) {
			ServiceItem service = (ServiceItem) services.elementAt(0);
			service.reload();
			return;
		}

		LinearLayout hContainer = (LinearLayout) page
				.findViewById(IdRes.services_container);
		// Clears old icons so selecting another menu replaces the row rather than appending to it.
		hContainer.removeAllViews();
		// The icon side is one eighth of the screen height, for example 100 px on an 800-px
		// screen.
		int logoWidth = screenHeight / 8;
		// With zero services nothing is added and no padding cell follows, so the row stays empty.
		for (int i = 0; i < size; i++) {
			ServiceItem service = (ServiceItem) services.elementAt(i);
			BitmapImage bmp = service.getIcon();
			ImageView imageView = new ImageView(page);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(logoWidth,
					logoWidth));
			imageView.setBackgroundDrawable(new BitmapDrawable(bmp.getBitmap()));
			imageView.setTag(service);
			imageView.setOnClickListener(new CycleMenuIconClickListener(this));
			hContainer.addView(imageView);
		}
		// pad an odd number of icons with an empty cell
		if (size % 2 == 1) {
			ImageView imageView = new ImageView(page);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(logoWidth,
					logoWidth));
			hContainer.addView(imageView);
		}
	}

	/**
	 * setup replaces the page's content view, so every findViewById below depends on cycle_menu
	 * being set first.
	 */
	public final void setup(FirstPage firstPage) {
		config = AppConfig.getInstance();
		page = firstPage;
		page.setContentView(LayoutRes.cycle_menu);

		// This first date feeds only the formatted day, day name, month and year fields.
		SimpleDate date = CurrentDate.get();
		TextView txtDay = (TextView) page
				.findViewById(IdRes.txt_day);
		TextView txtDayName = (TextView) page
				.findViewById(IdRes.txt_day_name);
		TextView txtMonth = (TextView) page
				.findViewById(IdRes.txt_month);
		TextView txtYear = (TextView) page.findViewById(IdRes.txt_year);
		txtDay.setTypeface(AppFonts
				.getHyekanBoldFont(page));
		txtYear.setTypeface(AppFonts
				.getHyekanBoldFont(page));
		txtMonth.setTypeface(AppFonts
				.getHyekanBoldFont(page));
		txtDayName.setTypeface(AppFonts
				.getHyekanBoldFont(page));

		txtDay.setText(DateFormatter.getInstance().format(date).day.toString());
		txtDayName.setText(DateFormatter.getInstance().format(date).dayName.toString());
		txtMonth.setText(DateFormatter.getInstance().format(date).month.toString());
		txtYear.setText(DateFormatter.getInstance().format(date).year.toString());

		txtDay.setTextColor(config.session.textColor);
		txtDayName.setTextColor(config.session.textColor);
		txtMonth.setTextColor(config.session.textColor);
		txtYear.setTextColor(config.session.textColor);

		// date1 is built from java.util.Calendar, whose MONTH is zero-based, hence the +1. date2
		// is DateConverter's conversion of the current date.
		date = CurrentDate.get();
		SimpleDate date2 = DateConverter.convert(date);
		Calendar now = Calendar.getInstance();
		SimpleDate date1 = new SimpleDate(now.get(Calendar.YEAR),
				now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
		TextView lblPersian = (TextView) page
				.findViewById(IdRes.lbl_persian);
		// lblHijri and lblInfo look up the same lbl_info view. This one sets its typeface and
		// lblInfo sets its text.
		TextView lblHijri = (TextView) page
				.findViewById(IdRes.lbl_info);
		TextView lblGregorian = (TextView) page
				.findViewById(IdRes.lbl_gregorian);
		lblPersian.setTypeface(AppFonts.getAmirFont(page));
		lblHijri.setTypeface(AppFonts.getSzarBoldFont(page));
		lblPersian.setText(date.toString());
		TextView lblInfo = (TextView) page.findViewById(IdRes.lbl_info);
		if (lblInfo != null)
			lblInfo.setText(date2.getDay() + " " + MonthNames.alternate[Integer.parseInt(date2.getMonth()) - 1] + " " + date2.getYear().toString());
		// Month numbers are one-based strings, so subtracting one indexes the name arrays; month
		// "3" selects index 2.
		lblGregorian.setText(String.valueOf(StringUtils.format(date1.getDay()))
				+ " " + MonthNames.gregorian[Integer.parseInt(date1.getMonth()) - 1] + " "
				+ date1.getYear().toString());

		CycleMenuAbsoluteLayout lay = (CycleMenuAbsoluteLayout) page
				.findViewById(IdRes.cycle_menu_layout);
		Bitmap menuBackground = ImageLoader.loadBitmapFrom("mba/circle.png",
				ImageLoader.assetManager);
		// menuWidth equals screen height. For a height of 800, the values below are itemWidth = itemHeight =
		// 100, mLeft = -64, mWidth = 400 and radius = 856.
		menuWidth = (int) (screenHeight * 1.0f);
		BitmapDrawable dr = new BitmapDrawable(menuBackground);
		lay.setBackgroundDrawable(dr);

		// minX starts at Integer.MAX_VALUE, so the first box is always selected until a box
		// further left appears.
		int size = config.pendingItems.size();
		int minX = Integer.MAX_VALUE;
		int itemWidth = (screenHeight / 8);
		int itemHeight = (screenHeight / 8);
		int mLeft = -(int) (0.08 * menuWidth);
		int mWidth = (int) (menuWidth / 2);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lay
				.getLayoutParams();
		// The menu layout is half the menu width wide, for example 400 px on an 800-px screen.
		params.width = mWidth;
		// Must come before drawing, because the layout's dispatchDraw calls positionOnCircle on
		// this controller.
		lay.setMenu(this);

		TextView selectedLabel = null;
		ImageView selectedLogo = null;
		// Boxes sit 30 degrees apart starting at 0. The int cast handed to CycleMenuItemLayout
		// keeps whole degrees.
		float angle = 0;
		radius = (int) (menuWidth * 1.07);
		int selectedItemId = 0;
		for (int i = 0; i < size; i++) {
			MenuEntry entry = (MenuEntry) config.pendingItems
					.elementAt(i);
			String id = "i" + String.valueOf(entry.id);
			IntPoint pos = positionOnCircle(angle, radius);
			// Take an 800×480 screen at angle 0 with radius 856. positionOnCircle gives (480,
			// −800), then x = 480 − 64 = 416 and y = 800 − 100 + 53 = 753. At 30 degrees the point
			// is (266, −742), giving (202, 695). At 90 degrees x = 52 − 64 = −12, which is the
			// left-most point on that screen.
			pos.x = Math.abs(pos.x) + mLeft;
			pos.y = Math.abs(pos.y) - itemHeight + (screenHeight / 15);
			final AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					pos.x, pos.y);
			CycleMenuItemLayout box = new CycleMenuItemLayout(this,
					page, (int) angle);

			box.setGravity(Gravity.CENTER);
			box.setOrientation(LinearLayout.VERTICAL);

			ImageView logo = new ImageView(page);
			// Logo and label both carry the entry id as an Integer tag, which
			// CycleMenuItemClickListener reads to pick the menu to load.
			logo.setTag(Integer.valueOf(entry.id));
			LinearLayout.LayoutParams gContentParams = new LinearLayout.LayoutParams(
					itemWidth, itemHeight);
			gContentParams.gravity = Gravity.CENTER;
			logo.setLayoutParams(gContentParams);
			// Unselected boxes use the mba/i<id>_hi.png asset. The selected box is later switched
			// to mba/i<id>.png.
			Bitmap bmp = ImageLoader.loadBitmapFrom("mba/" + id
					+ "_hi.png", ImageLoader.assetManager);
			logo.setBackgroundDrawable(new BitmapDrawable(bmp));
			logo.setLayoutParams(gContentParams);
			box.addView(logo);

			TextView label = new TextView(page);
			LinearLayout.LayoutParams labelParam = new LinearLayout.LayoutParams(
					itemWidth, itemHeight);
			labelParam.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			label.setLayoutParams(labelParam);
			label.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			label.setTag(Integer.valueOf(entry.id));
			label.setText(entry.title);
			label.setTextColor(0xFF260101);

			// Logo and label share one listener, so clicking either has the same effect.
			CycleMenuItemClickListener listener = new CycleMenuItemClickListener(
					this);
			logo.setOnClickListener(listener);
			label.setOnClickListener(listener);
			box.addView(label);
			lay.addView(box, p);
			// remember the left-most item; it is shown as selected
			if (pos.x < minX) {
				// The strict comparison keeps the earlier box when two boxes share the same x.
				selectedLabel = label;
				selectedLogo = logo;
				minX = pos.x;
				selectedItemId = entry.id;
			}
			// On the 800×480 example above, four or more items put the 90-degree box, the fourth,
			// left-most, so it is selected.
			angle += 30;
		}

		// Null only when pendingItems is empty. In that case nothing is highlighted and no
		// services load.
		if (selectedLabel != null) {
			Bitmap bmp = ImageLoader.loadBitmapFrom("mba/i" + selectedItemId
					+ ".png", ImageLoader.assetManager);
			selectedLogo.setBackgroundDrawable(new BitmapDrawable(bmp));
			selectedLabel.setTextColor(0xFFffffff);
			// Fills the service row for the highlighted menu, or reloads its only service.
			loadItems(selectedItemId);
		}

	}
}
