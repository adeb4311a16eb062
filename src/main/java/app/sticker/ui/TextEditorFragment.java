/*
 * Drives the styling tabs of a text editor. Each instance picks its layout and setup from the tab
 * position in its pager arguments: 0 is empty, 1 is fonts, 2 is colours and 3 is shadow. Every tab
 * applies its choices to an EditText looked up in the host activity and records them in public
 * static fields. Further static state (activity, font names, font list view, adapter, background
 * toggle) is shared between instances and the static helpers. As a result, loadFontAdapter and
 * AssetCopyTask rely on the font tab's setup having run. Fonts combine bundled asset typefaces
 * with files in the app's font directory, and shadows come from a ten-entry preset table bound to
 * a discrete slider.
 */
package app.sticker.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.etiennelawlor.discreteslider.library.ui.DiscreteSlider;
import com.etiennelawlor.discreteslider.library.utilities.DisplayUtility;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.rest.ApiInterface;
import com.draronor.famousphotoframes.vq1.rest.RetrofitClient;
import com.draronor.famousphotoframes.rest.model.FontConfig;
import com.draronor.famousphotoframes.vq1.rest.model.ShadowPreset;
import com.draronor.famousphotoframes.vq1.views.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import app.adapters.FontAdapter;
import app.adapters.ColorAdapter;
import app.gesture.EffectCallbacks;
import app.network.NetworkChecker;
import app.utils.FontCopier;
import app.utils.AdCache;
import app.utils.ColorUtils;
import app.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("StaticFieldLeak")
public class TextEditorFragment
        extends Fragment {
    public static int textStyle = 1;
    public static boolean backgroundEnabled;
    /**
     * Reset to the default typeface when the font tab is set up, and replaced on each font pick.
     */
    public static Typeface currentTypeface;
    public static int backgroundColor;
    public static int backgroundType = 1;// 0->color 1->pattern
    public static int textOpacity = 100;
    public static int backgroundOpacity = 100;
    public static int shadowColor = Color.BLACK;
    /**
     * These shadow defaults are overwritten by createTickLabels and by each slider move.
     */
    public static int shadowRadius = 2;
    public static int shadowDx = 2;
    public static int shadowDy = 2;
    public static int textColor;
    /**
     * Entry 0 is an empty string that stands for the default typeface; asset font names follow.
     * Positions at or past its size index into the font directory instead.
     */
    private static ArrayList<String> fontNames;
    private static RecyclerView fontRecyclerView;
    private static RelativeLayout noDataLayout;
    private static ToggleButton backgroundToggle;
    private static FontAdapter fontAdapter;
    /**
     * Reassigned in every onCreateView; the static helpers and AssetCopyTask use it as their
     * context.
     */
    static FragmentActivity activity;
    /**
     * Lives in the host activity's layout, not this fragment's view; it stays null if that id
     * resolves to something other than an EditText.
     */
    EditText textEditor;
    RelativeLayout tickMarkLabelsLayout;
    private File fontDir;
    private int layoutId = R.layout.fragment_empty;
    private int tabPosition;
    /**
     * An index into shadowPresets; the starting value 4 selects radius 8, dx 6, dy 0.
     */
    private int selectedTick = 4;
    private DiscreteSlider tickSlider;
    private final ArrayList<ShadowPreset> shadowPresets =new ArrayList<>();

    /**
     * Sends an empty JSON body to the package-specific font endpoint, and FontsCallback handles
     * the reply. Nothing is sent while activity is null.
     */
    private void fetchFontList() {
        Gson gson = new Gson();
        ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);

        if (activity != null) {
            String url = "http://frames-server.example/api/public/" + activity.getPackageName() + "/Font";
            apiService.getUrlData(url, new JsonObject()).enqueue(new FontsCallback(this, gson));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();

        fontDir = FileUtils.getFontDir(activity);
        // The position comes from the arguments attached by the tab library's pager item; any
        // position not listed keeps the fragment_empty default.
        tabPosition = com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem.getPosition(getArguments());

        switch (tabPosition) {
            case 0:
                layoutId = R.layout.fragment_empty;
                break;
            case 1:
                layoutId = R.layout.fragment_text1;
                break;
            case 2:
                layoutId = R.layout.fragment_text2;
                break;
            case 3:
                layoutId = R.layout.fragment_text3;
                break;
        }

        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The editor is looked up in the activity because the text being styled sits outside this
        // fragment's layout.
        View v = activity.findViewById(R.id.addTxtEditText2);
        if (v instanceof EditText) {
            textEditor = (EditText) v;
        }
        if (tabPosition == 1) {
            setupFontTab(view);
        }
        if (tabPosition == 2) {
            setupColorTab(view);
        }
        if (tabPosition == 3) {
            setupShadowTab(view);
        }

    }

    /**
     * Rebuilds the font adapter from the current static font list; AssetCopyTask calls it after
     * copying fonts.
     */
    static void refreshFonts(boolean debugMode) {
        loadFontAdapter(debugMode);
    }

    /**
     * The view is made focusable, enabled and clickable before the keyboard is forced open, and
     * focus is requested last so the input goes to this field.
     */
    public static void enableEditing(InputMethodManager imm, EditText edittext) {
        edittext.setFocusable(true);
        edittext.setEnabled(true);
        edittext.setFocusableInTouchMode(true);
        edittext.setClickable(true);
        // Open soft keyboard
        imm.toggleSoftInputFromWindow(edittext.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        edittext.requestFocus();
    }

    /**
     * The font metadata file is parsed only while AdCache.fontConfig is still null, so it is read
     * once per process. Each call then installs a new FontAdapter over fontNames. It needs
     * activity and fontRecyclerView, which the font tab's setup provides.
     */
    private static void loadFontAdapter(boolean fetchData) {
        File fontsDir = FileUtils.getFontDir(activity);
        int length = fontsDir.list().length;

        // Font
        if (AdCache.fontConfig == null) {
            loadFontMetadata();
        }
        fontAdapter = new FontAdapter(activity, fontNames);
        fontRecyclerView.setAdapter(fontAdapter);
    }

    /**
     * Mirrors enableEditing: the view is made non-interactive, the keyboard is hidden through the
     * field's window token, and focus is cleared last.
     */
    public static void disableEditing(InputMethodManager imm, EditText edittext) {
        edittext.setFocusable(false);
        edittext.setEnabled(false);
        edittext.setFocusableInTouchMode(false);
        edittext.setClickable(false);
        // Hide soft keyboard
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
        edittext.clearFocus();
    }

    //region Shadow Tab Controls Setup
    private void setupShadowTab(View view) {
        tickSlider = (DiscreteSlider) view.findViewById(R.id.discreteSlider);
        tickMarkLabelsLayout = (RelativeLayout) view.findViewById(R.id.tickMarkLabelsRelativeLayout);
        // Index 0 uses radius 0 at offset (-20, -20). Indices 1 to 9 use radius 8, first at offset
        // (0, 0) and then at eight offsets of 6px around it, starting above and going clockwise.
        // The slider position is used directly as the index, so the slider may have at most ten
        // ticks.
        shadowPresets.add(new ShadowPreset(0, -20, -20));
        shadowPresets.add(new ShadowPreset(8, 0, 0));
        shadowPresets.add(new ShadowPreset(8, 0, -6));
        shadowPresets.add(new ShadowPreset(8, 6, -6));
        shadowPresets.add(new ShadowPreset(8, 6, 0));
        shadowPresets.add(new ShadowPreset(8, 6, 6));
        shadowPresets.add(new ShadowPreset(8, 0, 6));
        shadowPresets.add(new ShadowPreset(8, -6, 6));
        shadowPresets.add(new ShadowPreset(8, -6, 0));
        shadowPresets.add(new ShadowPreset(8, -6, -6));

        // Each move copies the preset into the static shadow fields and applies it to the editor
        // in the current shadowColor. Only the label at the chosen tick stays visible, and all
        // labels get the same offsets in white. For example, position 5 gives radius 8, dx 6, dy
        // 6.
        tickSlider.setOnDiscreteSliderChangeListener(position -> {
            shadowRadius = shadowPresets.get(position).getRadius();
            shadowDx = shadowPresets.get(position).getDx();
            shadowDy = shadowPresets.get(position).getDy();
            selectedTick = position;
            textEditor.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

            int count = tickMarkLabelsLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                TextView tv = (TextView) tickMarkLabelsLayout.getChildAt(i);
                if (i == position) {
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.INVISIBLE);
                }
                tv.setShadowLayer(shadowRadius, shadowDx, shadowDy, Color.WHITE);
            }

        });

        // createTickLabels reads the measured width of the label layout, which is only known after
        // a layout pass, so a global-layout listener is registered for that stage.
        ViewTreeObserver vto = tickMarkLabelsLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new TickLayoutListener(this));

        // Shadow colour picker: it starts on item 1, and ShadowSelectListener handles the picks.
        ColorAdapter recyclerViewAdapter = new ColorAdapter(activity, ColorUtils.getDefaultColors(), 1);
        Gallery recyclerView = (Gallery) view.findViewById(R.id.recyclerViewTxtShadow);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setSelection(1);
        recyclerView.setSpacing(1);
        recyclerView.setOnItemSelectedListener(new ShadowSelectListener(this, recyclerViewAdapter));
    }
    //endregion

    //region Font Tab
    private void setupFontTab(View view) {
        // Each font tab setup starts from the default typeface, matching the empty first entry of
        // fontNames.
        currentTypeface = Typeface.DEFAULT;

        fontRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewFont);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.layout_no_data);

        Button getDataButton = (Button) view.findViewById(R.id.buttonGetData);
        getDataButton.setText(getResources().getString(R.string.text_fonts));
        // Remote fonts are requested only when the network checker reports a connection; otherwise
        // a long toast is shown.
        getDataButton.setOnClickListener(v -> {
            if (NetworkChecker.isConnected())
                fetchFontList();
            else
                Toast.makeText(activity, getString(R.string.no_internet_message),
                        Toast.LENGTH_LONG).show();
        });

        // Two-column vertical grid
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        fontRecyclerView.setLayoutManager(layoutManager);

        AssetManager assetManager = activity.getAssets();
        try {
            String[] files = assetManager.list("typeface");
            // The list is rebuilt on each setup with the default entry first. If listing the
            // assets throws, fontNames keeps whatever it held before.
            fontNames = new ArrayList<>();
            fontNames.add("");
            if (files != null && files.length != 0) {
                Collections.addAll(fontNames, files);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The adapter is built only after fontNames is filled, because FontAdapter receives that
        // list.
        loadFontAdapter(true);

        // Position 0 gives the default typeface, and positions below fontNames.size load an asset
        // font. Higher positions are offset into the font directory listing: with 6 names,
        // position 7 picks the second downloaded file. If creating the font fails, the default
        // typeface is used.
        fontRecyclerView.addOnItemTouchListener(new EffectCallbacks(activity, position -> {
            fontAdapter.setSelectedPosition(position);
            Typeface tmpFont = Typeface.DEFAULT;
            if (position != 0) {
                if (position < fontNames.size()) {
                    tmpFont = Typeface.createFromAsset(assetManager, "typeface" + "/" + fontNames.get(position));
                } else {
                    try {
                        tmpFont = Typeface.createFromFile(fontDir.toString() + "/" + fontDir.list()[position - fontNames.size()]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            currentTypeface = tmpFont;
            textEditor.setTypeface(tmpFont);
        }));
    }

    /**
     * Reads the font data file line by line, rejoins the lines with newlines and parses the result
     * into AdCache.fontConfig. Any failure is only logged and leaves fontConfig as it was, and the
     * reader is closed in finally in all cases.
     */
    private static void loadFontMetadata() {
        BufferedReader bufferedReader = null;
        StringBuilder arrayList = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(FileUtils.getFontsDataFile(activity)));
            arrayList = new StringBuilder();
            String line = bufferedReader.readLine();
            while (line != null) {
                arrayList.append(line);
                arrayList.append("\n");
                line = bufferedReader.readLine();
            }
            String fontConfigJson = arrayList.toString();
            Gson gson = new Gson();
            AdCache.fontConfig = gson.fromJson(fontConfigJson, FontConfig.class);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //endregion

    public static void resetTextStyle(EditText textEditor, Activity activity) {
        // The toggle exists only after a colour tab has been set up, so it is reset only when
        // non-null.
        backgroundEnabled = false;
        if (backgroundToggle != null)
            backgroundToggle.reset();

        // On API 23 and later, the theme-aware getColor overload is used; older versions fall back
        // to the deprecated form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textEditor.setHintTextColor(activity.getResources().getColor(R.color.hint_color, null));
        } else {
            textEditor.setHintTextColor(activity.getResources().getColor(R.color.hint_color));
        }
        // The default shadow here equals preset 5, but only the view is changed; the static shadow
        // fields keep their values.
        textEditor.setShadowLayer(8, 6, 6, Color.BLACK);
        // The cursor is moved to the end before the text is cleared.
        textEditor.setSelection(textEditor.length());
        textEditor.setText("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            textEditor.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
        } else {
            textEditor.setTextColor(activity.getResources().getColor(android.R.color.white));
        }
        textEditor.setTypeface(Typeface.DEFAULT);

        if (!backgroundEnabled) {
            textEditor.setBackgroundColor(Color.TRANSPARENT);
            // Alpha is derived from the percentage as round(opacity / 100 * 255); for example, 50
            // gives round(127.5) = 128, and 100 gives 255.
            textEditor.getBackground().setAlpha(Math.round(TextEditorFragment.backgroundOpacity / 100f * 255));
        } else {
            if (backgroundType == 0) {
                textEditor.setBackgroundColor(backgroundColor);
                textEditor.getBackground().setAlpha(Math.round(TextEditorFragment.backgroundOpacity / 100f * 255));
            } else {
                // In pattern mode, backgroundColor holds a drawable resource id, which is decoded
                // and tiled in both directions.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeResource(activity.getResources(), backgroundColor));
                bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

                textEditor.setBackgroundDrawable(bitmapDrawable);
                textEditor.getBackground().setAlpha(Math.round(TextEditorFragment.backgroundOpacity / 100f * 255));
            }
        }
    }

    //region Color Tab
    private void setupColorTab(View view) {
        // The toggle flips backgroundEnabled and redraws the editor background immediately:
        // transparent when off, otherwise a solid colour or a tiled pattern depending on
        // backgroundType, always at the current background opacity.
        backgroundToggle = (ToggleButton) view.findViewById(R.id.toggleButton);
        backgroundToggle.reset();
        backgroundToggle.setOnToggleChanged(on -> {
            TextEditorFragment.backgroundEnabled = on;
            if (!TextEditorFragment.backgroundEnabled) {
                textEditor.setBackgroundColor(Color.TRANSPARENT);
                textEditor.getBackground().setAlpha(Math.round(TextEditorFragment.backgroundOpacity / 100f * 255));
            } else {
                if (backgroundType == 0) {
                    textEditor.setBackgroundColor(backgroundColor);
                    textEditor.getBackground().setAlpha(Math.round(TextEditorFragment.backgroundOpacity / 100f * 255));
                } else {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), backgroundColor));
                    bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

                    textEditor.setBackgroundDrawable(bitmapDrawable);
                    textEditor.getBackground().setAlpha(Math.round(TextEditorFragment.backgroundOpacity / 100f * 255));
                }
            }
        });

        // Each opacity seek bar is handled by its own listener class, which also receives the text
        // view that shows the value.
        TextView textOpacity = (TextView) view.findViewById(R.id.txtOpacity);
        SeekBar mSeekBar = (SeekBar) view.findViewById(R.id.textOpacitySeekBar);
        mSeekBar.setOnSeekBarChangeListener(new TextOpacityListener(this, textOpacity));

        TextView backgroundOpacity = (TextView) view.findViewById(R.id.bgOpacity);
        SeekBar backgroungOpacityseekBar = (SeekBar) view.findViewById(R.id.textOpacityBGSeekBar);
        backgroungOpacityseekBar.setOnSeekBarChangeListener(new BackgroundOpacityListener(this, backgroundOpacity));

        // There are three pickers: text colour starting at item 0, background colour at item 2,
        // and a pattern picker at item 3 built over pattern colours in adapter mode 2.
        ColorAdapter recyclerTxtColorAdapter = new ColorAdapter(activity, ColorUtils.getDefaultColors(), 1);
        Gallery recyclerTxtColors = (Gallery) view.findViewById(R.id.recyclerViewTxtColor);
        recyclerTxtColors.setAdapter(recyclerTxtColorAdapter);
        recyclerTxtColors.setSelection(0);
        recyclerTxtColors.setSpacing(1);
        recyclerTxtColors.setOnItemSelectedListener(new ColorSelectListener(this, recyclerTxtColorAdapter));

        ColorAdapter recyclerTxtBGColorAdapter = new ColorAdapter(activity, ColorUtils.getDefaultColors(), 1);
        Gallery recyclerTxtBGColors = (Gallery) view.findViewById(R.id.recyclerViewTxtBGColor);
        recyclerTxtBGColors.setAdapter(recyclerTxtBGColorAdapter);
        recyclerTxtBGColors.setSelection(2);
        recyclerTxtBGColors.setSpacing(1);
        recyclerTxtBGColors.setOnItemSelectedListener(new BackgroundColorSelectListener(this, recyclerTxtBGColorAdapter));

        ColorAdapter recyclerTxtPatternBGColorAdapter = new ColorAdapter(activity, ColorUtils.getPatternColors(), 2);
        Gallery recyclerPatternTxtBGColorAdapter = (Gallery) view.findViewById(R.id.recyclerViewTxtPatternBGColor);
        recyclerPatternTxtBGColorAdapter.setAdapter(recyclerTxtPatternBGColorAdapter);
        recyclerPatternTxtBGColorAdapter.setSelection(3);
        recyclerPatternTxtBGColorAdapter.setSpacing(1);
        recyclerPatternTxtBGColorAdapter.setOnItemSelectedListener(new PatternColorSelectListener(this, recyclerTxtPatternBGColorAdapter));
    }
    //endregion

    final void createTickLabels() {
        int tickMarkCount = tickSlider.getTickMarkCount();
        float tickMarkRadius = tickSlider.getTickMarkRadius();

        int discreteSliderLayoutWidth = tickMarkLabelsLayout.getMeasuredWidth();

        // The slider's side padding is hard-coded as 32dp on each side
        int sliderTickSpacing = discreteSliderLayoutWidth - DisplayUtility.dp2px(activity, 32) - DisplayUtility.dp2px(activity, 32);
        sliderTickSpacing -= (int) (tickMarkRadius + tickMarkRadius);
        // Dividing by tickMarkCount - 1 requires at least two ticks, and the ten-entry label array
        // caps the count at ten.
        sliderTickSpacing /= (tickMarkCount - 1);

        String[] tickMarkLabels = {"A", "A", "A", "A", "A", "A", "A", "A", "A", "A"};
        RelativeLayout.LayoutParams lp;

        int labelWidth = DisplayUtility.dp2px(activity, 40);

        for (int i = 0; i < tickMarkCount; i++) {
            TextView tv = new TextView(getContext());
            lp = new RelativeLayout.LayoutParams(
                    labelWidth,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            tv.setText(tickMarkLabels[i]);
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setTextSize(35);
            tv.setTypeface(Typeface.DEFAULT);
            tv.setGravity(Gravity.CENTER);

            // The shadow comes from the remembered tick, so a rebuilt slider shows the same shadow
            // that was last chosen.
            shadowRadius = shadowPresets.get(selectedTick).getRadius();
            shadowDx = shadowPresets.get(selectedTick).getDx();
            shadowDy = shadowPresets.get(selectedTick).getDy();

            if (i == selectedTick) {
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.INVISIBLE);
            }

            tv.setShadowLayer(shadowRadius, shadowDx, shadowDy, Color.WHITE);
            // The left margin centres label i on tick i: the radius plus the left padding plus i
            // gaps, minus half the label width.
            lp.setMargins((int) tickMarkRadius + DisplayUtility.dp2px(activity, 32) + (i * sliderTickSpacing) - labelWidth / 2, 0, 0, 0);
            tv.setLayoutParams(lp);

            tickMarkLabelsLayout.addView(tv);
        }
    }

    /**
     * Shows a non-cancelable progress dialog, copies fonts into the font directory off the main
     * thread, then rebuilds the font adapter and dismisses the dialog. It relies on the static
     * activity and on the list view set by the font tab.
     */
    static class AssetCopyTask
            extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Data");
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            FontCopier.copyFonts(FileUtils.getFontDir(activity));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            refreshFonts(false);
            // onPostExecute already runs on the main thread, so this dismissal runs straight away.
            activity.runOnUiThread(() -> progressDialog.dismiss());
        }
    }
}
