/*
 * Parses a maintenance-status XML element into an object with final fields and decides from it
 * whether maintenance is on. The static load walks the element's children, taking id, objtype and
 * version text and handing each entry child to Entry.load, which reads the entry's id attribute
 * and its param1 child. Both loops stop at the first end tag they meet. So load must be called
 * with the parser on the element's start tag, and each child branch has to leave the parser past
 * that child's own end tag.
 */
package jp.co.ixrorio.launcher.touchapi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.ixrorio.launcher.util.XmlPullParserUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MaintenanceInfo {
  public static class Entry {
    public final String id;
    public final String param1;
    public Entry(String id, String param1) { this.id = id; this.param1 = param1; }
    /**
     * Must be called while the parser is on the entry start tag, since the id comes from that
     * tag's attributes; a repeated param1 child overwrites the earlier one.
     */
    public static Entry load(XmlPullParser p) throws XmlPullParserException, IOException {
      String id = p.getAttributeValue(null, "id");
      String param1 = null;
      while (true) {
        switch (XmlPullParserUtils.next(p)) {
          case XmlPullParser.START_TAG: {
            String name = p.getName();
            if (name.equals("param1")) {
              param1 = XmlPullParserUtils.nextTrimText(p);
            } else {
              XmlPullParserUtils.skipElementNode(p);
            }
            } break;
          case XmlPullParser.END_TAG: { return new Entry(id, param1); }
          default: break;
        }
      }
    }
  }

  public final String id;
  public final String objtype;
  public final String version;
  public final List<Entry> entries;

  public MaintenanceInfo(String id, String objtype, String version, List<Entry> entries) {
    this.id = id;
    this.objtype = objtype;
    this.version = version;
    this.entries = entries;
  }

  /**
   * Only the first entry counts: no entries gives false, a param1 of exactly "N" gives false, and
   * anything else, including a missing param1, gives true.
   */
  public boolean isMaintenance() { return entries.isEmpty() ? false : !"N".equals(entries.get(0).param1); }

  public static MaintenanceInfo load(XmlPullParser p) throws XmlPullParserException, IOException {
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
            entries.add(Entry.load(p));
          } else {
            XmlPullParserUtils.skipElementNode(p);
          }
          } break;
        case XmlPullParser.END_TAG:
          return new MaintenanceInfo(id, objtype, version, entries);
      }
    }
  }
}
