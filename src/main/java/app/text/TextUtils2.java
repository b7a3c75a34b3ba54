/*
 * Static helpers that concatenate values into Strings or builders, run Kotlin Intrinsics or
 * Objects null checks with a caller-supplied message, set TextView text and write log lines.
 * Helpers that take a StringBuilder append to it and return its whole contents, so text already in
 * the builder is part of the result. None keep state between calls.
 */
package app.text;

import app.ui.base.BaseActivity;

import android.net.Uri;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import com.umeng.commonsdk.debug.UMLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;

import app.util.ToastUtil;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared helpers for building strings, null checks and logging.
 */
public class TextUtils2 {

    /**
     * Returns the list size plus a and b, e.g. size 3, a 1 and b 2 give 6; sumSizes does the same.
     */
    public static int totalSize(ArrayList list, int a, int b) {
        return list.size() + a + b;
    }

    // Checks the factory, adds it to the list, then builds and creates the service
    public static Object registerAndCreate(RxJava2CallAdapterFactory checkedFactory, String s, List list, RxJava2CallAdapterFactory rxCallAdapterFactory, Retrofit.Builder builder, Class cls, String url) {
        // The null check covers checkedFactory, not the factory added to list, and s is the
        // exception message. A failed build leaves the factory in list.
        Objects.requireNonNull(checkedFactory, s);
        list.add(rxCallAdapterFactory);
        Object create = builder.build().create(cls);
        // Throws with url as its message if create returned null.
        Intrinsics.checkNotNullExpressionValue(create, url);
        return create;
    }

    public static String appendViewCount(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(recyclerView.getChildCount());
        return sb.toString();
    }

    /**
     * Appends the simple name twice around left, e.g. String, "(" and ")" give "String(String)".
     */
    public static String appendSimpleNames(Class cls, StringBuilder sb, String left, String right) {
        sb.append(cls.getSimpleName());
        sb.append(left);
        sb.append(cls.getSimpleName());
        sb.append(right);
        return sb.toString();
    }

    public static String concatInt(String s, int a) {
        return s + a;
    }

    public static String concatLong(String s, long a) {
        return s + a;
    }

    /**
     * Plain concatenation turns a null Uri or Fragment into "null".
     */
    public static String concatUri(String s, Uri a) {
        return s + a;
    }

    public static String concatFragment(String s, Fragment a, String b) {
        return s + a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendUrl(String s, StringBuilder sb) {
        sb.append(UMLogUtils.makeUrl(s));
        return sb.toString();
    }

    public static String appendIntAndString(StringBuilder sb, int a, String s) {
        sb.append(a);
        sb.append(s);
        return sb.toString();
    }

    public static String appendTwo(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * getPositionDescription describes the parser's current place in its input.
     */
    public static String appendPosition(XmlPullParser xmlPullParser, StringBuilder sb, String s) {
        sb.append(xmlPullParser.getPositionDescription());
        sb.append(s);
        return sb.toString();
    }

    public static StringBuffer newStringBuffer(String s) {
        return new StringBuffer().append(s);
    }

    /**
     * The returned builder is always empty; textView and tag only go to the null check.
     */
    public static StringBuilder newBuilderForText(TextView textView, String tag) {
        Intrinsics.checkNotNullParameter(textView, tag);
        return new StringBuilder();
    }

    public static StringBuilder newAppendBuilderForText(TextView textView, String tag, String text) {
        // Same null check as newBuilderForText, but the builder starts with text.
        Intrinsics.checkNotNullParameter(textView, tag);
        return new StringBuilder().append(text);
    }

    /**
     * buildMixed("a", 1, "b", 2, "c") gives "a1b2c".
     */
    public static StringBuilder buildMixed(String a, int b, String c, int d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static StringBuilder concatBuilder(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * baseActivity only goes to the null check; the list is new and empty.
     */
    public static ArrayList newListFor(BaseActivity baseActivity, String s) {
        Intrinsics.checkNotNullParameter(baseActivity, s);
        return new ArrayList<>();
    }

    public static void setFormattedText(TextView textView, String tag, String endText, String text, float scale, int start) {
        Intrinsics.checkNotNullParameter(textView, tag);
        // Only the length of endText is used, and a null endText throws.
        textView.setText(ToastUtil.buildSpannable(text, scale, start, endText.length()));
    }

    public static void appendDoubleToView(Double value, StringBuilder builder, TextView textView) {
        // A null value appends "null"; the view shows the whole builder, including earlier text.
        builder.append(String.valueOf(value));
        textView.setText(builder.toString());
    }

    public static void logError(String msg, Exception exception, String tag) {
        // The exception is joined by its toString, so the stack trace is not logged.
        Log.e(tag, msg + exception);
    }

    public static void logThrowable(String msg, Throwable tr, String tag) {
        Log.e(tag, msg + tr);
    }

    public static int sumSizes(ArrayList list, int a, int b) {
        return list.size() + a + b;
    }

    public static String concatPair(String a, String b) {
        return a + b;
    }

    public static StringBuilder newBuilderFrom(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder concatTriple(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static void logWarning(String msg, String s, String tag) {
        // Logs through ExoPlayer's Log wrapper instead of android.util.Log.
        com.google.android.exoplayer2.util.Log.w(tag, msg + s);
    }
}
