/*
 * Small static helpers that build strings with StringBuilder, read a binder from a Parcel and
 * recycle it, and record a map entry after two checks.
 */
package app.util;

import android.os.Parcel;
import android.os.RemoteException;

import b.c.b.a.e.a.iw1;

import java.util.LinkedHashMap;

public class ParcelUtils {

  /**
   * String.valueOf turns null into "null", so sumLength(null, 3) gives 7 and sumLength("abc", 3)
   * gives 6.
   */
  public static int sumLength(String first, int second) {
    return String.valueOf(first).length() + second;
  }

  public static RemoteException toRemoteException(String msg, Throwable cause) {
    a.c.a.a_2.c(msg, cause);
    // The returned exception is new and carries neither msg nor cause.
    return new RemoteException();
  }

  public static b.c.b.a.c.a_2 readBinder(Parcel parcel) {
    b.c.b.a.c.a_2 wrapper = b.c.b.a.c.a_2.a_3.a(parcel.readStrongBinder());
    // The binder is read before the recycle, and the caller must not touch the parcel after this
    // call.
    parcel.recycle();
    return wrapper;
  }

   public static String concatWithInt(int capacity,String prefix,int value) {
       // capacity only sizes the builder's initial buffer, which grows if the text is longer; a
       // null String appends as "null".
       return new StringBuilder(capacity).append(prefix).append(value).toString();
   }

  public static String concatTwo(int capacity,String first,String second) {
    return new StringBuilder(capacity).append(first).append(second).toString();
  }

  public static String concatThree(int capacity,String first, String second, String third) {
    return new StringBuilder(capacity).append(first).append(second).append(third).toString();
  }

  public static StringBuilder buildFour(int capacity,String first, String second, String third, String fourth) {
    // Returns the builder instead of a String so callers can keep appending.
    return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
  }

  public static StringBuilder newBuilder(String text) {
    return new StringBuilder().append(text);
}

  public static StringBuilder newBuilderPair(String first,String second) {
    return new StringBuilder().append(first).append(second);
  }



  public static void putResult(String checkedValue,String valueMessage, iw1 checkedItem, String itemMessage, LinkedHashMap map, String key, iw1 value) {
    a.c.a.a_2.a(checkedValue, valueMessage);
    a.c.a.a_2.a(checkedItem, itemMessage);
    // This put runs only if neither check above throws; a repeated key replaces the value but
    // keeps the key's original position in the map.
    map.put(key, value);
  }



}
