package app.data;

import android.content.Context;
import android.content.Intent;

import app.adapter.CategoryAdapter2;

import java.util.ArrayList;

/**
 * Lists and values shared by the screens and the keyboard service. Each list is filled by the
 * screen that shows it, and the index-aligned lists describe the same row at the same position.
 */
public class AppData {
    public static ArrayList<String> categoryNames = new ArrayList<>();
    public static ArrayList<Integer> categoryIds = new ArrayList<>();
    public static ArrayList<String> languageNames = new ArrayList<>();
    public static ArrayList<Integer> languageIds = new ArrayList<>();
    public static ArrayList<Integer> languageSelected = new ArrayList<>();
    public static ArrayList<String> selectedLanguages = new ArrayList<>();
    public static CategoryAdapter2 messageAdapter;
    public static String appName;

    /**
     * Starts the activity from an application or service context, which needs a new task.
     */
    public static void openActivity(Context context, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
