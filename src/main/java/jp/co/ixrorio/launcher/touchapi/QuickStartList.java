/*
 * Parses a quick-start XML element into a list of service entries plus the element's id, object
 * type and version. load walks the element's children, keeping id, objtype and version text and
 * passing each entry child to Entry.load. Entry.load gathers eleven text fields from named
 * children and takes the id from the entry's own attribute. All values stay strings as the helper
 * returns them; maintenance, gametype and the URLs are not converted or checked. Each loop returns
 * on the first end tag it meets, so the parser must start on the element's start tag and child
 * branches must consume whole children.
 */
package jp.co.ixrorio.launcher.touchapi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.ixrorio.launcher.util.XmlPullParserUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QuickStartList {
  /**
   * Holds one service; every field may be null when its child element is absent from the entry.
   */
  public static final class Entry {
    public final String id;
    public final String svcid;
    public final String svcname;
    public final String maintenance;
    public final String imageurl;
    public final String svctext;
    public final String iconurl;
    public final String genre;
    public final String svcurl;
    public final String gametype;
    public final String starturl;
    public final String storeurl;

    public Entry(String id,
                 String svcid,
                 String svcname,
                 String maintenance,
                 String imageurl,
                 String svctext,
                 String iconurl,
                 String genre,
                 String svcurl,
                 String gametype,
                 String starturl,
                 String storeurl) {
      this.id = id;
      this.svcid = svcid;
      this.svcname = svcname;
      this.maintenance = maintenance;
      this.imageurl = imageurl;
      this.svctext = svctext;
      this.iconurl = iconurl;
      this.genre = genre;
      this.svcurl = svcurl;
      this.gametype = gametype;
      this.starturl = starturl;
      this.storeurl = storeurl;
    }

    /**
     * Called with the parser on the entry start tag, since id is read from that tag's attributes
     * before any child is visited.
     */
    public static Entry load(XmlPullParser p) throws IOException, XmlPullParserException {
      String id = p.getAttributeValue(null, "id");
      String svcid = null;
      String svcname = null;
      String maintenance = null;
      String imageurl = null;
      String svctext = null;
      String iconurl = null;
      String genre = null;
      String svcurl = null;
      String gametype = null;
      String starturl = null;
      String storeurl = null;

      // Child order does not matter and each name is matched exactly, case included; a child that
      // appears twice keeps the last value, and unknown children go to the skip helper so that
      // their end tag does not end this loop early.
      while (true) {
        switch (XmlPullParserUtils.next(p)) {
          case XmlPullParser.START_TAG: {
            String name = p.getName();
            if (name.equals("svcid")) {
              svcid = XmlPullParserUtils.nextTrimText(p);
            } else if (name.equals("svcname")) {
              svcname = XmlPullParserUtils.nextTrimText(p);
            } else if (name.equals("maintenance")) {
              maintenance = XmlPullParserUtils.nextTrimText(p);
            } else if (name.equals("imageurl")) {
              imageurl = XmlPullParserUtils.nextTrimText(p);
            } else if (name.equals("svctext")) {
              svctext = XmlPullParserUtils.nextTrimText(p);
            } else if (name.equals("iconurl")) {
              iconurl = XmlPullParserUtils.nextTrimText(p);
            } else if (name.equals("genre")) {
              genre = XmlPullParserUtils.nextTrimText(p);
            } else if (name.equals("svcurl")) {
              svcurl = XmlPullParserUtils.nextTrimText(p);
            } else if (name.equals("gametype")) {
              gametype = XmlPullParserUtils.nextTrimText(p);
            } else if (name.equals("starturl")) {
              starturl = XmlPullParserUtils.nextTrimText(p);
            } else if (name.equals("storeurl")) {
              storeurl = XmlPullParserUtils.nextTrimText(p);
            } else {
              XmlPullParserUtils.skipElementNode(p);
            }
            } break;
          // The first end tag seen is taken as the end of the entry; text and other events fall
          // through the switch unhandled.
          case XmlPullParser.END_TAG:
            return new Entry(id,
                             svcid,
                             svcname,
                             maintenance,
                             imageurl,
                             svctext,
                             iconurl,
                             genre,
                             svcurl,
                             gametype,
                             starturl,
                             storeurl);
        }
      }
    }
  }

  public final String id;
  public final String objtype;
  public final String version;
  public final List<Entry> entries;

  public QuickStartList(String id, String objtype, String version, List<Entry> entries) {
    this.id = id;
    this.objtype = objtype;
    this.version = version;
    this.entries = entries;
  }

  /**
   * Returns null for a null parser instead of throwing; otherwise it returns an object once the
   * closing tag is reached, with an empty list when no entry children are present.
   */
  public static QuickStartList load(XmlPullParser p) throws XmlPullParserException, IOException {
    if (p == null) { return null; }

    String id = null;
    String objtype = null;
    String version = null;
    List<Entry> entries = new ArrayList<Entry>();

    while (true) {
      switch (XmlPullParserUtils.next(p)) {
        case XmlPullParser.START_TAG: {
          String name = p.getName();
          if (name.equals("id")) {
            id = XmlPullParserUtils.nextTrimText(p);
          } else if (name.equals("objtype")) {
            objtype = XmlPullParserUtils.nextTrimText(p);
          } else if (name.equals("version")) {
            version = XmlPullParserUtils.nextTrimText(p);
          } else if (name.equals("entry")) {
            // Entries are appended in document order, and the list handed to the constructor is
            // this same ArrayList, not a copy.
            entries.add(Entry.load(p));
          } else {
            XmlPullParserUtils.skipElementNode(p);
          }
          } break;
        case XmlPullParser.END_TAG:
          return new QuickStartList(id, objtype, version, entries);
      }
    }
  }
}
