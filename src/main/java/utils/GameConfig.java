/*
 * Holds one shared set of game settings. On first use it reads a platform code, a version and a
 * loaded flag from the config stream. If that read fails, it works out the platform from a system
 * property instead. The theme byte, 16 unless changed, picks the value that each color getter
 * returns from its switch table. The font is loaded once into a static cache that every instance
 * shares, and reset() clears it.
 */
package utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.DataInputStream;
import java.io.File;

import exir.logging.Logger;
import sama.framework.app.AppEnvironment;
import sama.framework.app.AppViewer;
import sama.framework.controls.transparent.TextStyle;
import sama.framework.util.StringUtils;

public final class GameConfig
{
	public int 		        version;
	public boolean 		    loaded;
	/**
	 * Static, so one loaded font is shared by every instance; it stays set until reset() is
	 * called.
	 */
	private static Typeface cachedTypeface;
	public int 		        outlineColor;
	public String 		    fontName;
	public int 		        platform;
    /**
     * Every theme-dependent getter switches on this value, and a theme that is not listed in a
     * table gets that table's default.
     */
    public byte             theme;
    public String           skin;

	private static GameConfig   instance = null;
	/**
	 * Clears only the font cache and leaves the singleton and its fields alone, so the next
	 * getTypeface call reloads from the current fontName.
	 */
	public static void reset() {
		cachedTypeface = null;
	}

	/**
	 * Lazily creates the instance on the first call, which also does the config read in the
	 * constructor; this is not synchronized.
	 */
	public static GameConfig getInstance()
	{
		if(instance == null){
            instance = new GameConfig();
		}

		return instance;
	}

	public GameConfig()
	{
        // Defaults are set before the read so that a failed read leaves version at -1 and loaded
        // false.
        this.platform = -1;
        this.theme = (byte)16;
        this.version = -1;
        this.loaded = false;
        this.outlineColor = 0xFF000000;

		try {
			// Fields are read in a fixed order of int, int, boolean; any exception jumps to the
			// catch, and the close call after it is then skipped.
			DataInputStream dis = AppEnvironment.openConfigStream();
			this.platform = dis.readInt();

            this.version = dis.readInt();
			this.loaded  = dis.readBoolean();
            this.loaded = true;
			AppEnvironment.closeConfigStream();
		} catch (Exception e) {
	        try {
				// The default platform is set before the property is checked, so a null property
				// (which throws inside the inner try) still leaves a usable platform.
				String microeditionPlatform = System.getProperty("microedition.platform");
	            this.platform = TextStyle.defaultPlatform;
	            // This is a case-insensitive compare of only the first four characters of the
	            // property.
	            if(microeditionPlatform.regionMatches(true, 0, "sony", 0, 4)){
					this.platform = TextStyle.sonyPlatform;
				}
			} catch (Exception ex) {}
		}
	}

	public final String getThemeId()
	{
        // Theme 0 gives an empty id and any other theme gives its decimal digits, so theme 16
        // gives "16"; SabaTGU builds "/ba/b16.bin" from this.
        return this.theme == 0 ? "" : String.valueOf(this.theme);
	}

	public final String getCommandSuffix()
	{
        String result;
        // Only themes 1 and 16 have a suffix; every other theme gets an empty string.
        switch (this.theme){
			case 1: result = "-g"; break;
			case 16: result = "-b"; break;
			default:result = "";
		}

        return result;
	}

	public final int getBackColor()
	{
        int color;
		// Only themes 3 and 10 have their own value; all other themes share the default.
		switch (this.theme)
		{
            case 3:
                    color = 12402602;
                    break;
            case 10:
            		color = 13802522;
            		break;
            default:
            		color = 15383894;
		}

		return color;
	}

	public final int getBorderColor()
	{
        int color;
		// Border and highlight use the same table, and both check only for theme 16.
		switch (this.theme)
	    {
            case 16:
                    color = 11451853;
                    break;
            default:
                    color = 11119017;
		}

		return color;
	}	
		
	public final int getHighlightColor()
	{
        int color;
		switch (this.theme)
	    {
            case 16:
                    color = 11451853;
                    break;
            default:
                    color = 11119017;
		}

		return color;
	}	

	public final int getShadowColor()
	{
        int color;
		switch (this.theme)
	    {
            case 16:
                    color = 1917057;
                    break;
            default:
                    color = 5263440;
		}

		return color;
	}

	public final int getPrimaryColor()
	{
        int scale;
		// Themes 1 and 3 to 16 each have an entry; theme 2, theme 0 and any unlisted value fall to
		// the default.
		switch (this.theme)
	    {
		    case 1:
	      		scale = 8694574;
	      		break;
			case 3:
				scale = 14253514;
				break;
			case 4:
				scale = 9982520;
				break;
			case 5:
				scale = 5195349;
				break;
			case 6:
				scale = 99509;
				break;
			case 7:
				scale = 14206284;
				break;
			case 8:
				scale = 12555099;
				break;
			case 9:
				scale = 2657231;
				break;
			case 10:
				scale = 13161074;
				break;
			case 11:
				scale = 5748707;
				break;
			case 12:
				scale = 10184007;
				break;
			case 13:
				scale = 15643481;
				break;
			case 14:
				scale = 9886160;
				break;
			case 15:
				scale = 611435;
				break;
            case 16:
	    		scale = 6390455;
	    		break;
	  default:
	  		scale = 7108720;
		}

		return scale;
	}
	
	public final int getSecondaryColor()
	{
		int scale;
		// Unlike the primary table, theme 2 has an entry here and theme 16 uses the default.
		switch (this.theme)	{
            case 1:
	    		scale = 11520097;
	    		break;
            case 2:
                scale = 16155995;
                break;
            case 3:
                scale = 15835621;
                break;
            case 4:
                scale = 15834242;
                break;
            case 5:
                scale = 10918816;
                break;
            case 6:
                scale = 9157840;
                break;
            case 7:
                scale = 14800261;
                break;
            case 8:
	    		scale = 15256744;
	    		break;
            case 9:
                scale = 10603496;
                break;
            case 10:
                scale = 14410650;
                break;
            case 11:
                scale = 11066612;
                break;
            case 12:
                scale = 13608591;
                  break;
            case 13:
                scale = 16504735;
                break;
            case 14:
                scale = 13887974;
                  break;
            case 15:
	    		scale = 14081761;
                break;
            default:
                scale = 10075336;
	  	}
	 	return scale;
	}

	public final int getTertiaryColor()
	{
        int scale;
		// Themes 2, 5 and 16 have no entry and get the default.
		switch (this.theme)
	    {
            case 1:
	    		scale = 14084257;
	    		break;
            case 3:
            	scale = 16046578;
              break;
            case 4:
                scale = 16773355;
                break;
            case 6:
                scale = 15530495;
                break;
            case 7:
                scale = 16513512;
                break;
            case 8:
                    scale = 16379874;
                  	break;
            case 9:
                scale = 15069689;
                break;
            case 10:
                scale = 16382950;
              break;
            case 11:
                    scale = 15529468;
                  break;
            case 12:
                    scale = 16380396;
                  break;
            case 13:
                    scale = 16379871;
                  break;
            case 14:
                    scale = 15792632;
                  break;
            case 15:
                    scale = 15529206;
                    break;
            default:
            	scale = 15131093;
		}
		
		return scale;
	}
	
	public final int getAccentColor()
	{
		int scale;
		// Themes 2, 5 and 16 get the default here, which is the same value as the tertiary
		// default.
		switch (this.theme)
	    {
            case 1:
            		scale = 11520097;
            		break;
            case 3:
				scale = 4794922;
			  break;
			case 4:
				scale = 16037796;
				  break;
			case 6:
				scale = 11459308;
				  break;
			case 7:
				scale = 15063961;
				  break;
			case 8:
				scale = 14794125;
			  break;
			case 9:
                scale = 12246003;
				  break;
			case 10:
				  scale = 12438341;
				  break;
			case 11:
				scale = 8564175;
				  break;
			case 12:
				scale = 11893595;
				  break;
			case 13:
				scale = 13675118;
				  break;
			case 14:
				scale = 6215623;
				  break;
			case 15:
					scale = 1674928;
					break;
			default:
	        	scale = 15131093;
		}
		
		return scale;
	}	

	public final int getLabelColor()
	{
		// The base value is kept for any theme that no case below changes.
		int color = 14803425;

		switch (this.theme)
		{
			case 3:
			case 7:
				// This switch is reached only for themes 3 and 7, and each of them picks its own
				// case: theme 3 gives 12402602.
				switch (this.theme)
				{
					case 1:
						color = 2507282;
						break;
					case 3:
						color = 12402602;
						break;
					case 7:
						color = 8082442;
						break;
					case 8:
						color = 7751711;
						break;
					case 11:
						color = 2264511;
						break;
					default:
						color = 16777215;
						break;
				}
				break;
            case 5:
                    // Theme 5 depends on screen width: at 320 wide it gives 545655, and at 240
                    // wide it keeps the base value.
                    if (AppViewer.getScreenWidth() > 300) {
                          color = 545655;
		    }
                  break;
            case 8:
            case 9:
            case 10:
            case 11:
					color = 2387113;
					break;
            case 13:
            	color = 6564374;
              break;
            case 14:
                color = 0;
              break;
            default:
              break;
	   }
	
	   return color;
	}

	public final int getOutlineColor()
	{
		// This is set only in the constructor, so it is the same for every theme.
		return this.outlineColor;
	}

	public final Typeface getTypeface(final AssetManager fontAsset)
	{
		final String customFont = "!";
		try {
			if(cachedTypeface == null)
			{
				// A leading "!" marks a file path; the normalized path is written back into
				// fontName before the file is loaded. Any other name loads from the "fonts/" asset
				// folder.
				if(fontName.startsWith(customFont)) {
					fontName = StringUtils.normalizePath(fontName);
                    cachedTypeface = Typeface.createFromFile(new File(fontName));
				} else {
					cachedTypeface = StringUtils.loadTypeface(fontAsset, "fonts/" + fontName);
				}
			}

			return cachedTypeface;
		} catch (Exception ignored) {
			Logger.log(">>>> error in loading font : '" + fontName + "' " + ignored.getMessage());
		}

		return null;
	}
}
