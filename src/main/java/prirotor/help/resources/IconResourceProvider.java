package prirotor.help.resources;

import java.net.URL;

import javax.swing.ImageIcon;

import prirotor.help.common.Setup;
import prirotor.support.SimpleLog;

/**
 * IconResourceProvider
 *
 * This class is a very rudimental Resource provider for
 * icons that will be delivered in ImageIcons.
 *
 * Its setup() expects an exact String, to be prepended to all
 * queries to provide access to icons.
 */
public class IconResourceProvider extends ResourceProvider{

    private String iconResourceHome;

    public IconResourceProvider(){
      super();
    }

    /**
     * home is prepended verbatim, so it needs its own trailing "/" when keys have none.
     */
    public void setup(String home){
      this.iconResourceHome = home;
    }

    public ImageIcon getIcon(Object key){
      // The icon is looked up on the system class path. setup must be called first, or the name
      // starts with "null".
      URL url=ClassLoader.getSystemResource(iconResourceHome + key);

      if(url != null)
          try{
            return new ImageIcon(url);
          }
          catch(Throwable t){
            //ignore.
          }
      // Reached both when the resource is missing and when building the icon fails; null is
      // returned either way.
      Setup.log(getClass().getName(), SimpleLog.INFO,"IconResourceProvider.getIcon(): " + url + " not found!");
      return null;
    }

    public Object get(Object key){
      return getIcon(key);
    }
}
