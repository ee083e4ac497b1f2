/*
 * Turns a water volume typed on an on-screen keypad into gram amounts of three products, plus a
 * table of nutrient values and pH, EC and ppm targets for the chosen fertilizer formula and crop.
 * The formula, plant and scale spinners, the half-strength switch and the litre/gallon button all
 * call one shared recalculate method. That method reads every control again, fills the element
 * fields from hard-coded per-crop tables and writes the results to the text views. The keypad
 * handlers edit the display at the cursor, then either recalculate or restore the default texts
 * through resetDisplayValues. Handlers share state only through public fields (formulaCode,
 * scaleFactor, the tds flags and the element values), and these keep their values between calls.
 */
package com.garvidex.nutricalcformasterblend;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * All work happens in UI callbacks on this one activity. The keypad methods take a single View
 * argument, the signature Android expects for handlers named in a layout's onClick attribute, so
 * they must stay public and keep their names.
 */
public class MainActivity extends AppCompatActivity {

    //Components
    public double inputValue;
    //Used multiple times
    public double ratioNValue, ratioPValue, ratioKValue, ratioCaValue, ratioMgValue;
    /**
     * Mix-column values for N, P, K and Mg, set by each crop branch of recalculate. There is no
     * field for mix Ca; mixCa is always shown as 0.0. These fields are never reset. When no
     * formula or plant case matches, they keep the numbers from the previous matching selection,
     * starting from 0.
     */
    public double mixNValue, mixPValue, mixKValue, mixMgValue;
    /**
     * The only non-zero entry of the second column. It is added into sumMg, and every other cell
     * of that column is written as a literal 0.0. All 5-11-26 branches set it to 0.
     */
    public double mgMgValue;
    /**
     * Only N and Ca carry values in the crop column; cropP, cropK and cropMg are always written as
     * 0.0. cropCaValue is also the whole of sumCa, because no other column holds calcium.
     */
    public double cropNValue, cropCaValue;
    /**
     * Rebuilt on each numeric recalculate from the three columns. For example, 4-18-38 with PEPPER
     * gives sumN = 36 + 140 = 176.0, sumP = 70.7 and sumMg = 1.8 + 43.5 = 45.3.
     */
    public double sumN, sumP, sumK, sumCa, sumMg;
    /**
     * Holds the volume as typed, in the unit shown on unitButton. onCreate turns off its soft
     * keyboard, so it changes only through the keypad methods, and insertText caps it at six
     * characters.
     */
    public EditText display;
    /**
     * The button's own text, "l" or "gl", is the unit state. No separate field stores it. The
     * click listener flips the text, and recalculate reads it back lowercased.
     */
    public Button unitButton;
    /**
     * Its selected item text decides formulaCode and which plant list plantSpinner shows. The text
     * is matched against exact string literals, so spinner entries must be spelled the same as the
     * case labels.
     */
    public Spinner formulaSpinner;
    /**
     * Its list is replaced whenever the formula changes. recalculate maps the selected name to a
     * per-formula index, and each formula list uses a different index order.
     */
    public Spinner plantSpinner;
    /**
     * Entries must read exactly "1 EC = TDS 500", "1 EC = TDS 640" or "1 EC = TDS 700" for
     * recalculate to update the tds flags.
     */
    public Spinner scaleSpinner;
    /**
     * Target ratio row for N, P, K, Ca and Mg, filled straight from the ratio fields with one
     * decimal.
     */
    public TextView ratioN, ratioP, ratioK, ratioCa, ratioMg;
    /**
     * Mix row. mixCa always shows 0.0 because no mix calcium value exists.
     */
    public TextView mixN, mixP, mixK, mixCa, mixMg;
    /**
     * Second column. Only mgMg ever shows a non-zero value; the other four cells are written as
     * 0.0.
     */
    public TextView mgN, mgP, mgK, mgCa, mgMg;
    /**
     * Crop column. Only cropN and cropCa show computed values.
     */
    public TextView cropN, cropP, cropK, cropCa, cropMg;
    /**
     * Totals row, showing sumN to sumMg.
     */
    public TextView totalN, totalP, totalK, totalCa, totalMg;
    /**
     * Shows the short formula name; the formula spinner listener sets its text.
     */
    public TextView mixLabel;
    /**
     * The three gram outputs, each written as "x.xx g". esValue shows 0.00 g for every 5-11-26
     * crop.
     */
    public TextView mbValue;
    public TextView esValue;
    public TextView cnValue;
    /**
     * pH, EC and ppm targets come as a "Final" and a "Total" pair. Both EC values already include
     * the half-strength factor, and ppm is derived from them.
     */
    public TextView phFinal;
    public TextView ecFinal;
    public TextView ppmFinal;
    public TextView phTotal;
    public TextView ecTotal;
    public TextView ppmTotal;


    //Fertigation scale: 1 EC = 500, 640 or 700 ppm
    public boolean tds500 = false;
    /**
     * Set only by recalculate from the scale spinner. At most one of the two is true. Both false
     * means the 700 ppm per EC scale, which is also what applies before any scale text has
     * matched.
     */
    public boolean tds640 = false;

    //Formula code: 0 before any selection; 1 for Masterblend 4-18-38; 2 for Masterblend 5-11-26; 3 for Masterblend 8-15-36
    public double formulaCode = 0;

    //Fertigation scale factor
    public double scaleFactor = 1;

    //Amounts of PH, EC, and PPM
    public double phFinalValue = 0, ecFinalValue = 0, ppmFinalValue = 0;
    /**
     * Overwritten by each crop branch and by the ppm step. They are kept as fields, but only
     * recalculate reads them.
     */
    public double phTotalValue = 0, ecTotalValue = 0, ppmTotalValue = 0;


    /**
     * Sets up the window and view references, then attaches the listeners. Every listener ends in
     * recalculate, so any control change refreshes the whole output.
     */
    @SuppressWarnings("ConstantConditions")
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first so AppCompatActivity can initialise before the theme and window changes
        // that follow.
        super.onCreate(savedInstanceState);
        //Set theme
        setTheme(R.style.Theme_AppCompat_DayNight_DarkActionBar);
        //Remove Title Bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //Remove the ActionBar
        //noinspection ConstantConditions
        getSupportActionBar().hide();
        // requestWindowFeature above must run before content is set, or Android rejects it. Every
        // findViewById below works only after this line has inflated the layout.
        setContentView(R.layout.activity_main);
        //Assign View
        display = findViewById(R.id.displayEditText);
        unitButton = findViewById(R.id.btnUnit);
        // Kept local because only its listener uses it. Its checked state reaches recalculate
        // solely through scaleFactor.
        Switch switchStr = findViewById(R.id.switchStr);
        formulaSpinner = findViewById(R.id.spinnerFormula);
        plantSpinner = findViewById(R.id.spinnerFormulaPlant);
        scaleSpinner = findViewById(R.id.spinnerScale);
        mixLabel = findViewById(R.id.textView_m);
        mbValue = findViewById(R.id.textView_mb_v);
        esValue = findViewById(R.id.textView_es_v);
        cnValue = findViewById(R.id.textView_cn_v);
        phFinal = findViewById(R.id.textView_ph_vf);
        ecFinal = findViewById(R.id.textView_ec_vf);
        ppmFinal = findViewById(R.id.textView_ppm_vf);
        phTotal = findViewById(R.id.textView_ph_vt);
        ecTotal = findViewById(R.id.textView_ec_vt);
        ppmTotal = findViewById(R.id.textView_ppm_vt);
        ratioN = findViewById(R.id.textView_r_n);
        ratioP = findViewById(R.id.textView_r_p);
        ratioK = findViewById(R.id.textView_r_k);
        ratioCa = findViewById(R.id.textView_r_c);
        ratioMg = findViewById(R.id.textView_r_m);
        mixN = findViewById(R.id.textView_m_n);
        mixP = findViewById(R.id.textView_m_p);
        mixK = findViewById(R.id.textView_m_k);
        mixCa = findViewById(R.id.textView_m_c);
        mixMg = findViewById(R.id.textView_m_m);
        mgN = findViewById(R.id.textView_mg_n);
        mgP = findViewById(R.id.textView_mg_p);
        mgK = findViewById(R.id.textView_mg_k);
        mgCa = findViewById(R.id.textView_mg_c);
        mgMg = findViewById(R.id.textView_mg_m);
        cropN = findViewById(R.id.textView_c_n);
        cropP = findViewById(R.id.textView_c_p);
        cropK = findViewById(R.id.textView_c_k);
        cropCa = findViewById(R.id.textView_c_c);
        cropMg = findViewById(R.id.textView_c_m);
        totalN = findViewById(R.id.textView_t_n);
        totalP = findViewById(R.id.textView_t_p);
        totalK = findViewById(R.id.textView_t_k);
        totalCa = findViewById(R.id.textView_t_c);
        // Every view reference is now set. The handlers below, and resetDisplayValues, rely on
        // none of these fields being left unassigned.
        totalMg = findViewById(R.id.textView_t_m);
        //Disable keyboard on display
        display.setShowSoftInputOnFocus(false);
        //Select formula spinner's function
        formulaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The callback's arguments go unused. The handler re-reads the selected item's text
            // instead of using the position.
            @Override
            public void onItemSelected(AdapterView<?> arg0,
                                       View arg1, int arg2, long arg3) {
                //Select block
                switch (formulaSpinner.getSelectedItem().toString()) {
                    // Each case sets the numeric code that recalculate switches on, installs the
                    // matching plant list resource and labels the mix column. A formula name that
                    // matches no case leaves formulaCode, the plant list and the label as they
                    // were, and still recalculates.
                    case "MASTERBLEND 8-15-36":
                        formulaCode = 3; //Code to recognize which formula it is.
                        // createFromResource builds the adapter from a string-array resource. The
                        // dropdown layout set next changes only how the open list looks.
                        ArrayAdapter<CharSequence> adapterL = ArrayAdapter.createFromResource(MainActivity.this, R.array.l_plant, android.R.layout.simple_spinner_item);
                        adapterL.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        plantSpinner.setAdapter(adapterL);
                        mixLabel.setText("MB 8-15-36");
                        break;
                    case "MASTERBLEND 4-18-38":
                        formulaCode = 1; //Code to recognize which formula it is.
                        mixLabel.setText("MB 4-18-38");
                        ArrayAdapter<CharSequence> adapterT = ArrayAdapter.createFromResource(MainActivity.this, R.array.t_plant, android.R.layout.simple_spinner_item);
                        adapterT.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        plantSpinner.setAdapter(adapterT);
                        break;
                    case "MASTERBLEND 5-11-26":
                        formulaCode = 2; //Code to recognize which formula it is.
                        ArrayAdapter<CharSequence> adapterH = ArrayAdapter.createFromResource(MainActivity.this, R.array.h_plant, android.R.layout.simple_spinner_item);
                        adapterH.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        plantSpinner.setAdapter(adapterH);
                        mixLabel.setText("MB 5-11-26");
                        break;
                }
                // Runs after the adapter swap because recalculate looks the plant up by the plant
                // spinner's selected item name. With formulaCode still 0, recalculate fills no
                // values, and the grams show 0.00 g.
                recalculate();
            }
            // Left empty: with nothing selected, the last computed values stay on screen.
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        //Select plant spinner type
        plantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0,
                                       View arg1, int arg2, long arg3) {
                // A new crop changes every table value and gram rate, so the whole calculation
                // runs again.
                recalculate();//Method to calculate values. Find it at the end.
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        //Select scale menu
        scaleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0,
                                       View arg1, int arg2, long arg3) {
                // The scale choice only changes the ppm outputs, but recalculate redoes everything
                // because it has no partial path.
                recalculate();//Method to calculate values. Find it at the end.
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
        //Halve the strength when checked
        switchStr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // At 0.5, recalculate halves both the gram amounts and each EC target, and ppm
                // halves with it. Pepper on 4-18-38 at 2 l goes from 1.80 g to 0.90 g and from EC
                // 2.00 to 1.00.
                if (isChecked){
                    scaleFactor = 0.5;
                }
                else{
                    // Switching off restores full strength. The value is simply replaced, so
                    // toggling several times never compounds the factor.
                    scaleFactor = 1;
                }
                recalculate();//Method to calculate values. Find it at the end.
            }
        });

        //Toggle unit between liters and gallons
        unitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowercasing means "L" or "GL" also match. Any other button text matches neither
                // case and is left unchanged.
                switch (unitButton.getText().toString().toLowerCase()) {
                    case "l":
                        unitButton.setText("gl");
                        break;
                    case "gl":
                        unitButton.setText("l");
                        break;
                }
                // The typed number stays the same while its meaning changes, so the gram amounts
                // are recomputed at once: 1 with "gl" is about 3785 ml, while 1 with "l" is 1000
                // ml.
                recalculate();//Method to calculate values. Find it at the end.
            }
        });

    }

    public void sevenBTNPush(View view) {
        // Each keypad method pulls its digit from string resources instead of a literal, and all
        // of them share insertText's cursor and length handling.
        insertText(getResources().getString(R.string.sevenText));//Call insertText function passing number 7 (SEE BELOW)
    }
    public void eightBTNPush(View view) {
        insertText(getResources().getString(R.string.eightText));
    }
    public void nineBTNPush(View view) {
        insertText(getResources().getString(R.string.nineText));
    }
    public void fourBTNPush(View view) {
        insertText(getResources().getString(R.string.fourText));
    }
    public void fiveBTNPush(View view) {
        insertText(getResources().getString(R.string.fiveText));
    }
    public void sixBTNPush(View view) {
        insertText(getResources().getString(R.string.sixText));
    }
    public void oneBTNPush(View view) {
        insertText(getResources().getString(R.string.oneText));
    }
    public void twoBTNPush(View view) {
        insertText(getResources().getString(R.string.twoText));
    }
    public void threeBTNPush(View view) {
        insertText(getResources().getString(R.string.threeText));
    }
    public void zeroBTNPush(View view) {
        // Zero goes through the same path, so leading zeros are allowed. For example, "05" parses
        // as 5.
        insertText(getResources().getString(R.string.zeroText));
    }

    //Method to insert numbers in the display
    public final void insertText(String number) {
        String origText = display.getText().toString(); //Gets what is present at the moment
        // Only the selection start is used. With a range selected, the new text goes in front of
        // the selection and the selected characters stay.
        int selectionIndex = display.getSelectionStart();//Gets cursor location
        //Text before and after the cursor
        String before = origText.substring(0, selectionIndex);
        // substring from the cursor to the end. When the cursor is at the end, this is the empty
        // string and the insert acts as an append.
        String after = origText.substring(selectionIndex);
        // Checked on the length before insertion, so the display can reach six characters but no
        // more. For example, "12345" accepts one more digit and becomes "123456", after which
        // further presses do nothing.
        if(display.getText().length()<6) //Block prevents display overflow
        {
            display.setText(String.format("%s%s%s", before, number, after));//the text
            // setText moves the cursor, so it is put back just after the inserted text so the next
            // press continues from there.
            display.setSelection(selectionIndex + number.length());//Send cursor to the right
            // Tests only the inserted piece, not the whole display. A lone "." fails, so pressing
            // the dot button triggers no recalculation. The next digit does: "1." plus "5"
            // recalculates with 1.5.
            if (isNumeric(number)){//Recalculate if number
                recalculate();
            }
        }
    }
    /**
     * split with limit -1 keeps trailing empty parts, so "1." yields two parts and counts as
     * already having a dot. With the default limit, "1." would split to one part and a second dot
     * could be added. Only text with no dot at all gives length 1.
     */
    public void decimalBTNPush(View view) {
        if (display.getText().toString().split("\\.",-1).length==1){
            insertText(getResources().getString(R.string.dotText));
        }
    }
    /**
     * Deletes the single character before the cursor and then either recalculates or resets,
     * depending on whether what is left still parses.
     */
    public void backspaceBTNPush(View view) {
        int cursorPosition = display.getSelectionStart();
        int textLen = display.getText().length();
        // At cursor 0 there is nothing to the left to delete, so the press is ignored even if text
        // remains after the cursor.
        if (cursorPosition != 0 && textLen != 0) {
            // The display's Editable is treated as a SpannableStringBuilder and edited in place.
            // replace removes the one-character range just left of the cursor.
            SpannableStringBuilder selection = (SpannableStringBuilder) display.getText();
            selection.replace(cursorPosition - 1, cursorPosition, "");
            display.setText(selection);
            // setText moves the cursor, so it is placed one step left of its old spot, where the
            // removed character was.
            display.setSelection(cursorPosition - 1);
            // "12" becomes "1" and recalculates. "1" becomes "", which fails to parse, so the
            // outputs go back to their defaults instead of showing values for a volume that is
            // gone.
            if (isNumeric(display.getText().toString())){
                recalculate();
            }
            else{
                resetDisplayValues();
            }
        }
    }
    /**
     * Empties the display and restores every output's default text; it does not touch the
     * selections or the element fields.
     */
    public void clearBTNPush(View view) {
        display.setText("");
        resetDisplayValues();
    }
    //Resets all text value to default when erased the display
    public final void resetDisplayValues() {
        TextView[] views ={mbValue, esValue, cnValue};
        for (TextView item : views ) {
            // The three gram outputs share one default string, unlike the numeric cells below.
            item.setText(R.string.defaultGrams);
        }
        phFinal.setText(R.string.default0_00);
        ecFinal.setText(R.string.default0_00);
        // ppm cells use a whole-number default, matching the "%.0f" format recalculate uses for
        // ppm.
        ppmFinal.setText(R.string.default0);
        phTotal.setText(R.string.default0_00);
        ecTotal.setText(R.string.default0_00);
        ppmTotal.setText(R.string.default0);
        // The 25 cells of the five-row element table, reset to the same two-decimal default.
        views = new TextView[]{ratioN, ratioP, ratioK, ratioCa, ratioMg, mixN, mixP, mixK, mixCa, mixMg, mgN, mgP, mgK, mgCa, mgMg, cropN, cropP, cropK, cropCa, cropMg, totalN, totalP, totalK, totalCa, totalMg};
        for (TextView item: views){
            item.setText(R.string.default0_00);
        }
    }

    //Method to check if the display value is a number
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
    /**
     * The lint suppression covers the String.format calls below, which use the device's default
     * locale, so decimal separators follow the phone's language settings.
     */
    @SuppressLint("DefaultLocale")
    public void recalculate(){
        // Only used to scale inputValue. After the unit step, inputValue holds millilitres, and
        // the per-millilitre gram rates multiply by it.
        double unit; //Millilitres per liter or per gallon
        // These start at 0 on every call, unlike the element fields. A branch that never sets one
        // leaves that amount at 0.00 g. Every 5-11-26 case does this for esGrams, and an unmatched
        // plant name does it for all three.
        double mbGrams = 0, cnGrams = 0, esGrams = 0; //Grams per millilitre, multiplied later by the volume
        // Read up front, before the display check, although it is only used inside the numeric
        // branch.
        String unitIn = unitButton.getText().toString().toLowerCase();//Read button value (gallon/liter)

        //Read spinner to check scale setting
        int scaleSpinnerIndex = -1;
        String scaleSpinnerName = scaleSpinner.getSelectedItem().toString();
        switch (scaleSpinnerName){
            case "1 EC = TDS 500":
                scaleSpinnerIndex = 0;
                break;
            case "1 EC = TDS 640":
                scaleSpinnerIndex = 1;
                break;
            case "1 EC = TDS 700":
                scaleSpinnerIndex = 2;
                break;
        }
        // Turns the index into the two flags that the ppm step reads. The 700 case clears both,
        // because that scale is the fallback when neither flag is set.
        switch(scaleSpinnerIndex) {
            case 0: //1EC = 500 PPM
                tds500 = true;
                tds640 = false;
                break;
            case 1: //1EC = 640 PPM
                tds500 = false;
                tds640 = true;
                break;
            case 2: //1EC = 700PPM
                tds500 = false;
                tds640 = false;
                break;
        }
        //Recalculate
        if(isNumeric(display.getText().toString())){ //Check if display is a number
            // Holds the volume in the displayed unit here and is converted to millilitres further
            // down. "2" with "l" becomes 2000.
            inputValue = Double.parseDouble(display.getText().toString()); //Reads the input value
            // String.valueOf of a double always gives one decimal place, so the codes 1, 2 and 3
            // match "1.0", "2.0" and "3.0". formulaCode 0 gives "0.0", which matches no case, so
            // no table values are assigned.
            switch (String.valueOf(formulaCode)){ //Process code cuantity for each formula type. Read top to know what it is.
                case "1.0": //MASTERBLEND 4-18-38
                    //Read plant type selected from spinner and switch each plant
                    //Assign variables according to crop and mixture selection
                    int plantIndexT = -1;
                    String plantNameT = plantSpinner.getSelectedItem().toString();
                    switch (plantNameT){
                        case "PEPPER":
                            plantIndexT = 0;
                            break;
                        case "TOMATO":
                            plantIndexT = 1;
                            break;
                        case "LETTUCE 150ppm N":
                            plantIndexT = 2;
                            break;
                        case "MHPGardner 2-1-2":
                            plantIndexT = 3;
                            break;
                        case "LETTUCE 200ppm N":
                            plantIndexT = 4;
                            break;
                        case "MELON":
                            plantIndexT = 5;
                            break;
                        case "STRAWBERRY":
                            plantIndexT = 6;
                            break;
                        case "CUCUMBER":
                            plantIndexT = 7;
                            break;
                    }
                    // Each case assigns the same set of fields: ratio, mix, second column, crop,
                    // pH and EC, and the three gram rates per millilitre.
                    switch(plantIndexT) {
                        case 0: //MASTERBLEND 4-18-38 + PEPPER
                            //Formula ratio
                            ratioNValue = 190;
                            ratioPValue = 45;
                            ratioKValue = 285;
                            ratioCaValue = 130;
                            ratioMgValue = 40;
                            //Masterblend mix
                            mixNValue = 36;
                            mixPValue = 70.7;
                            mixKValue = 285;
                            mixMgValue = 1.8;
                            mgMgValue = 43.5;
                            //Crop elements mix
                            cropNValue = 140;
                            cropCaValue = 171;
                            //PH, EC and PPM formula
                            phFinalValue = 5.8;
                            phTotalValue = 6.3;
                            // The EC targets are the table values times scaleFactor, so half
                            // strength gives 1.0 and 1.5 here. ppm is derived later from these
                            // already-scaled numbers.
                            ecFinalValue =  2 * scaleFactor;
                            ecTotalValue = 3 * scaleFactor;
                            //Product amounts
                            mbGrams = 0.0009;
                            cnGrams = 0.0009;
                            esGrams = 0.0004;
                            break;
                        case 1: //MASTERBLEND 4-18-38 + TOMATO
                            //Formula ratio
                            ratioNValue = 190;
                            ratioPValue = 40;
                            ratioKValue = 310;
                            ratioCaValue = 150;
                            ratioMgValue = 45;
                            //Masterblend mix
                            mixNValue = 39.2;
                            mixPValue = 77.6;
                            mixKValue = 309;
                            mixMgValue = 1.96;
                            mgMgValue = 44;
                            //Crop elements mix
                            cropNValue = 147;
                            cropCaValue = 181;
                            //PH, EC and PPM formula
                            phFinalValue = 5.5;
                            phTotalValue = 6.5;
                            ecFinalValue =  2 * scaleFactor;
                            ecTotalValue = 5 * scaleFactor;
                            //Product amounts
                            mbGrams = 0.00098;
                            cnGrams = 0.00095;
                            esGrams = 0.0004;
                            break;
                        case 2: //MASTERBLEND 4-18-38 + LETTUCE 150ppm N
                            //Formula ratio
                            ratioNValue = 150;
                            ratioPValue = 31;
                            ratioKValue = 210;
                            ratioCaValue = 90;
                            ratioMgValue = 24;
                            //Masterblend mix
                            mixNValue = 21.2;
                            mixPValue = 41.6;
                            mixKValue = 167;
                            mixMgValue = 1.06;
                            mgMgValue = 25;
                            //Crop elements mix
                            cropNValue = 124;
                            cropCaValue = 152;
                            //PH, EC and PPM formula
                            phFinalValue = 5.5;
                            phTotalValue = 6.5;
                            ecFinalValue =  0.8 * scaleFactor;
                            ecTotalValue = 1.2 * scaleFactor;
                            //Product amounts
                            mbGrams = 0.0005283;
                            cnGrams = 0.0008;
                            esGrams = 0.00034;
                            break;
                        case 3: //MASTERBLEND 4-18-38 2-1-2 Custom Mix
                            //Formula ratio
                            ratioNValue = 0;
                            ratioPValue = 0;
                            ratioKValue = 0;
                            ratioCaValue = 0;
                            ratioMgValue = 0;
                            //Masterblend mix
                            mixNValue = 21.2;
                            mixPValue = 41.63;
                            mixKValue = 167.2;
                            mixMgValue = 2.65;
                            mgMgValue = 25.64;
                            //Crop elements mix
                            cropNValue = 82.15;
                            cropCaValue = 100.7;
                            //PH, EC and PPM formula
                            phFinalValue = 5.5;
                            phTotalValue = 6.5;
                            ecFinalValue = 0.8 * scaleFactor;
                            ecTotalValue = 1.2 * scaleFactor;
                            //Product amounts
                            mbGrams = 0.0005283;
                            cnGrams = 0.0005283;
                            esGrams = 0.00026415;
                            break;
                        case 4: //MASTERBLEND 4-18-38 + LETTUCE 200ppm N
                            //Formula ratio
                            ratioNValue = 200;
                            ratioPValue = 31;
                            ratioKValue = 210;
                            ratioCaValue = 90;
                            ratioMgValue = 24;
                            //Masterblend mix
                            mixNValue = 21.2;
                            mixPValue = 41.6;
                            mixKValue = 167;
                            mixMgValue = 1.06;
                            mgMgValue = 25;
                            //Crop elements mix
                            cropNValue = 164;
                            cropCaValue = 201;
                            //PH, EC and PPM formula
                            phFinalValue = 5.5;
                            phTotalValue = 6.5;
                            ecFinalValue =  0.8 * scaleFactor;
                            ecTotalValue = 1.2 * scaleFactor;
                            //Product amounts
                            mbGrams = 0.0005283;
                            cnGrams = 0.00113;
                            esGrams = 0.00034;
                            break;
                        case 5: //MASTERBLEND 4-18-38 + MELON
                            //Formula ratio
                            ratioNValue = 200;
                            ratioPValue = 45;
                            ratioKValue = 285;
                            ratioCaValue = 115;
                            ratioMgValue = 30;
                            //Masterblend mix
                            mixNValue = 36;
                            mixPValue = 70.7;
                            mixKValue = 285;
                            mixMgValue = 1.8;
                            mgMgValue = 29.1;
                            //Crop elements mix
                            cropNValue = 163;
                            cropCaValue = 200;
                            //PH, EC and PPM formula
                            phFinalValue = 5.5;
                            phTotalValue = 6;
                            ecFinalValue =  2 * scaleFactor;
                            ecTotalValue = 2.5 * scaleFactor;
                            //Product amounts
                            mbGrams = 0.0009;
                            cnGrams = 0.00105;
                            esGrams = 0.00025;
                            break;
                        case 6: //MASTERBLEND 4-18-38 + STRAWBERRY
                            //Formula ratio
                            ratioNValue = 50;
                            ratioPValue = 25;
                            ratioKValue = 150;
                            ratioCaValue = 65;
                            ratioMgValue = 20;
                            //Masterblend mix
                            mixNValue = 18;
                            mixPValue = 35.4;
                            mixKValue = 142;
                            mixMgValue = 0.9;
                            mgMgValue = 19.6;
                            //Crop elements mix
                            cropNValue = 46.5;
                            cropCaValue = 57;
                            //PH, EC and PPM formula
                            phFinalValue = 5.5;
                            phTotalValue = 6.5;
                            ecFinalValue =  1.8 * scaleFactor;
                            ecTotalValue = 2.2 * scaleFactor;
                            //Product amounts
                            mbGrams = 0.00045;
                            cnGrams = 0.0003;
                            esGrams = 0.0002;
                            break;
                        case 7: //MASTERBLEND 4-18-38 + CUCUMBER
                            //Formula ratio
                            ratioNValue = 200;
                            ratioPValue = 40;
                            ratioKValue = 280;
                            ratioCaValue = 140;
                            ratioMgValue = 40;
                            //Masterblend mix
                            mixNValue = 34.8;
                            mixPValue = 68.3;
                            mixKValue = 274;
                            mixMgValue = 1.74;
                            mgMgValue = 39;
                            //Crop elements mix
                            cropNValue = 167;
                            // pH is set here before cropCaValue. The order within a case doesn't
                            // matter, since nothing is read until the switch ends.
                            phFinalValue = 5.8;
                            phTotalValue = 6;
                            cropCaValue = 205;
                            //PH, EC and PPM formula
                            ecFinalValue = 1.7 * scaleFactor;
                            ecTotalValue = 2.5 * scaleFactor;
                            //Product amounts
                            mbGrams = 0.00087;
                            cnGrams = 0.00108;
                            esGrams = 0.0004;
                            break;
                    }
                    break;
                case "2.0": //MASTERBLEND 5-11-26
                    //Read plant type selected from spinner and switch each plant
                    //Assign variables according to crop and mixture selection
                    int plantIndexH = -1;
                    String plantNameH = plantSpinner.getSelectedItem().toString();
                    switch (plantNameH){
                        case "PEPPER":
                            plantIndexH = 0;
                            break;
                        case "TOMATO":
                            plantIndexH = 1;
                            break;
                        case "LETTUCE 150ppm N":
                            plantIndexH = 2;
                            break;
                        case "LETTUCE 200ppm N":
                            plantIndexH = 3;
                            break;
                        case "MELON":
                            plantIndexH = 4;
                            break;
                        case "STRAWBERRY":
                            plantIndexH = 5;
                            break;
                        case "CUCUMBER":
                            plantIndexH = 6;
                            break;
                    }
                    switch(plantIndexH) {
                        case 0: //MASTERBLEND 5-11-26 + PEPPER
                            //Formula ratio
                            ratioNValue = 190;
                            ratioPValue = 45;
                            ratioKValue = 285;
                            ratioCaValue = 130;
                            ratioMgValue = 40;
                            //Masterblend mix
                            mixNValue = 66;
                            mixPValue = 63.4;
                            mixKValue = 285;
                            // The 5-11-26 cases carry all Mg in the mix column and set mgMgValue
                            // to 0. They never set esGrams, so esValue shows 0.00 g.
                            mixMgValue = 41.1;
                            mgMgValue = 0;
                            //Crop elements mix
                            cropNValue = 124;
                            cropCaValue = 152;
                            //PH, EC and PPM formula
                            phFinalValue = 5.8;
                            phTotalValue = 6.3;
                            ecFinalValue =  2 * scaleFactor;
                            ecTotalValue = 3 * scaleFactor;
                            //Product amounts
                            mbGrams = 0.00132;
                            cnGrams = 0.0008;
                            break;
                        case 1: //MASTERBLEND 5-11-26 + TOMATO
                            //Formula ratio
                            ratioNValue = 190;
                            ratioPValue = 40;
                            ratioKValue = 310;
                            ratioCaValue = 150;
                            ratioMgValue = 45;
                            //Masterblend mix
                            mixNValue = 72.5;
                            mixPValue = 69.6;
                            mixKValue = 313;
                            mixMgValue = 37.3;
                            mgMgValue = 0;
                            //Crop elements mix
                            cropNValue = 124;
                            cropCaValue = 152;
                            //PH, EC and PPM formula
                            phFinalValue = 5.5;
                            phTotalValue = 6.5;
                            ecFinalValue =  2 * scaleFactor;
                            ecTotalValue = 5 * scaleFactor;
                            //Product amounts
                            mbGrams = 0.00120;
                            cnGrams = 0.0008;
                            break;
                        case 2: //MASTERBLEND 5-11-26 + LETTUCE 150ppm N
                            //Formula ratio
                            ratioNValue = 150;
                            ratioPValue = 31;
                            ratioKValue = 210;
                            ratioCaValue = 90;
                            ratioMgValue = 24;
                            //Masterblend mix
                            mixNValue = 35;
                            mixPValue = 33.6;
                            mixKValue = 151;
                            mixMgValue = 21.8;
                            mgMgValue = 0;
                            //Crop elements mix
                            cropNValue = 116;
                            cropCaValue = 143;
                            //PH, EC and PPM formula
                            phFinalValue = 5.5;
                            phTotalValue = 6.5;
                            ecFinalValue = 0.8 * scaleFactor;
                            ecTotalValue = 1.2 * scaleFactor;
                            //Product amounts
                            mbGrams = 0.00070;
                            cnGrams = 0.00075;
                            break;
                        case 3: //MASTERBLEND 5-11-26 + LETTUCE 200ppm N
                            //Formula ratio
                            ratioNValue = 200;
                            ratioPValue = 31;
                            ratioKValue = 210;
                            ratioCaValue = 90;
                            ratioMgValue = 24;
                            //Masterblend mix
                            mixNValue = 47.5;
                            mixPValue = 46;
                            mixKValue = 205;
                            mixMgValue = 31.1;
                            mgMgValue = 0;
                            //Crop elements mix
                            cropNValue = 147;
                            cropCaValue = 181;
                            //PH, EC and PPM formula
                            phFinalValue = 5.5;
                            phTotalValue = 6.5;
                            ecFinalValue =  0.8 * scaleFactor;
                            ecTotalValue = 1.2 * scaleFactor;
                            //Product amounts
                            mbGrams = 0.00095;
                            cnGrams = 0.00095;
                            break;
                        case 4: //MASTERBLEND 5-11-26 + MELON
                            //Formula ratio
                            ratioNValue = 200;
                            ratioPValue = 45;
                            ratioKValue = 285;
                            ratioCaValue = 115;
                            ratioMgValue = 30;
                            //Masterblend mix
                            mixNValue = 66.5;
                            mixPValue = 63.8;
                            mixKValue = 287;
                            mixMgValue = 41.4;
                            mgMgValue = 0;
                            //Crop elements mix
                            cropNValue = 133;
                            cropCaValue = 163;
                            //PH, EC and PPM formula
                            phFinalValue = 5.5;
                            phTotalValue = 6;
                            ecFinalValue =  2 * scaleFactor;
                            ecTotalValue = 2.5 * scaleFactor;
                            //Product amounts
                            mbGrams = 0.00133;
                            cnGrams = 0.00086;
                            break;
                        case 5: //MASTERBLEND 5-11-26 + STRAWBERRY
                            //Formula ratio
                            ratioNValue = 50;
                            ratioPValue = 25;
                            ratioKValue = 150;
                            ratioCaValue = 65;
                            ratioMgValue = 20;
                            //Masterblend mix
                            mixNValue = 35;
                            mixPValue = 33.6;
                            mixKValue = 151;
                            mixMgValue = 21.8;
                            mgMgValue = 0;
                            //Crop elements mix
                            cropNValue = 54.3;
                            cropCaValue = 67;
                            //PH, EC and PPM formula
                            phFinalValue = 5.5;
                            phTotalValue = 6.5;
                            ecFinalValue = 1.8 * scaleFactor;
                            ecTotalValue = 2.2 * scaleFactor;
                            //Product amounts
                            mbGrams = 0.00070;
                            cnGrams = 0.00035;
                            break;
                        case 6: //MASTERBLEND 5-11-26 + CUCUMBER
                            //Formula ratio
                            ratioNValue = 200;
                            ratioPValue = 40;
                            ratioKValue = 280;
                            ratioCaValue = 140;
                            ratioMgValue = 40;
                            //Masterblend mix
                            mixNValue = 65;
                            mixPValue = 62.4;
                            mixKValue = 281;
                            mixMgValue = 37.3;
                            mgMgValue = 0;
                            //Crop elements mix
                            cropNValue = 135;
                            cropCaValue = 152;
                            //PH, EC and PPM formula
                            phFinalValue = 5.8;
                            phTotalValue = 6;
                            ecFinalValue =  1.7 * scaleFactor;
                            ecTotalValue = 2.5 * scaleFactor;
                            //Product amounts
                            mbGrams = 0.00130;
                            cnGrams = 0.00087;
                            break;
                    }
                    break;
                case "3.0": //MASTERBLEND 8-15-36
                    //Read plant type selected from spinner and switch each plant
                    int plantIndexLT = -1;
                    String plantNameLT = plantSpinner.getSelectedItem().toString();
                    switch (plantNameLT){
                        case"LETTUCE 200ppm N FS":
                            plantIndexLT = 0;
                            break;
                        case"LETTUCE 150ppm N FS":
                            plantIndexLT = 1;
                            break;
                        case"LETTUCE 100ppm N HS":
                            plantIndexLT = 2;
                            break;
                        case"LETTUCE 118ppm N S":
                            plantIndexLT = 3;
                            break;
                    }
                    switch(plantIndexLT) {
                        case 0: //MASTERBLEND 8-15-36 + LETTUCE 200ppm N FS
                            //Formula ratio
                            ratioNValue = 200;
                            ratioPValue = 31;
                            ratioKValue = 210;
                            ratioCaValue = 171;
                            ratioMgValue = 24;
                            //Masterblend mix
                            mixNValue = 48;
                            mixPValue = 43.2;
                            mixKValue = 197;
                            mixMgValue = 2.4;
                            mgMgValue = 36.3;
                            //Crop elements mix
                            cropNValue = 152;
                            cropCaValue = 171;
                            //PH, EC and PPM formula
                            phFinalValue = 5.5;
                            phTotalValue = 6.5;
                            ecFinalValue = 0.8 * scaleFactor;
                            ecTotalValue = 1.2 * scaleFactor;
                            //Product amounts
                            mbGrams = 0.00060;
                            cnGrams = 0.00098;
                            esGrams = 0.00037;
                            break;
                        case 1: //MASTERBLEND 8-15-36 + LETTUCE 150ppm N FS
                            //Formula ratio
                            ratioNValue = 150;
                            ratioPValue = 31;
                            ratioKValue = 210;
                            ratioCaValue = 90;
                            ratioMgValue = 24;
                            //Masterblend mix
                            mixNValue = 48;
                            mixPValue = 39.3;
                            mixKValue = 179;
                            mixMgValue = 2.4;
                            mgMgValue = 36.3;
                            //Crop elements mix
                            cropNValue = 102;
                            cropCaValue = 125;
                            //PH, EC and PPM formula
                            phFinalValue = 5.5;
                            phTotalValue = 6.5;
                            ecFinalValue = 0.8 * scaleFactor;
                            ecTotalValue = 1.2 * scaleFactor;
                            //Product amounts
                            mbGrams = 0.00060;
                            cnGrams = 0.00066;
                            esGrams = 0.00037;
                            break;
                        // Roughly half the rates of the first lettuce case: at 10 l this gives
                        // 3.00 g, 4.90 g and 1.85 g.
                        case 2: //MASTERBLEND 8-15-36 + LETTUCE 100ppm N HS
                            //Formula ratio
                            ratioNValue = 100;
                            ratioPValue = 15.5;
                            ratioKValue = 105;
                            ratioCaValue = 85.5;
                            ratioMgValue = 12;
                            //Masterblend mix
                            mixNValue = 24;
                            mixPValue = 21.6;
                            mixKValue = 98.5;
                            mixMgValue = 1.2;
                            mgMgValue = 18.2;
                            //Crop elements mix
                            cropNValue = 76;
                            cropCaValue = 85.5;
                            //PH, EC and PPM formula
                            phFinalValue = 5.5;
                            phTotalValue = 6.5;
                            ecFinalValue = 0.8 * scaleFactor;
                            ecTotalValue = 1.2 * scaleFactor;
                            //Product amounts
                            mbGrams = 0.00030;
                            cnGrams = 0.00049;
                            esGrams = 0.000185;
                            break;
                        case 3: //MASTERBLEND 8-15-36 + LETTUCE 118ppm N S
                            //Formula ratio
                            ratioNValue = 118;
                            ratioPValue = 39;
                            ratioKValue = 179;
                            ratioCaValue = 90;
                            ratioMgValue = 24;
                            //Masterblend mix
                            mixNValue = 48;
                            mixPValue = 43.2;
                            mixKValue = 197;
                            mixMgValue = 2.4;
                            mgMgValue = 29.4;
                            //Crop elements mix
                            cropNValue = 70;
                            cropCaValue = 85.5;
                            //PH, EC and PPM formula
                            phFinalValue = 5.5;
                            phTotalValue = 6.5;
                            ecFinalValue = 0.8 * scaleFactor;
                            ecTotalValue = 1.2 * scaleFactor;
                            //Product amounts
                            mbGrams = 0.00060;
                            cnGrams = 0.00045;
                            esGrams = 0.00030;
                            break;
                    }
                    break;
            }
            //PPM formula:
            double ppmFactor = 1;
            if (tds500) {
                ppmFactor = ecFinalValue * 500;
            }if (tds640) {
                ppmFactor = ecFinalValue * 640;
            }if (!tds500 && !tds640){
                ppmFactor = ecFinalValue * 700;
            }
            //Do PPM formula
            ppmFinalValue = ppmFactor;

            // Same conversion applied to the total EC. An EC total of 3 gives 1500, 1920 or 2100
            // ppm.
            double ppmTotalFactor = 1;
            if (tds500) {
                ppmTotalFactor = ecTotalValue * 500;
            }if (tds640) {
                ppmTotalFactor = ecTotalValue * 640;
            }if (!tds500 && !tds640){
                ppmTotalFactor = ecTotalValue * 700;
            }
            ppmTotalValue = ppmTotalFactor;

            //Read unit switch
            switch (unitIn){
                case"l":
                    unit = 1000;
                    inputValue = inputValue * unit;
                    break;
                case"gl":
                    unit = 3785.411784;
                    inputValue = inputValue * unit;
                    break;
            }

            // Rate × millilitres × strength. One gallon of pepper on 4-18-38 at full strength
            // gives 0.0009 × 3785.411784 ≈ 3.41 g, and half strength gives about 1.70 g.
            mbGrams = mbGrams * inputValue * scaleFactor;
            cnGrams = cnGrams * inputValue * scaleFactor;
            // For 5-11-26 the rate is still 0 here, so the product stays 0 whatever the volume.
            esGrams = esGrams * inputValue * scaleFactor;

            // Each total adds the mix, second and crop columns in that order. The 0.0 terms stand
            // for the cells that are always shown as 0.0, so each total matches the sum of its
            // displayed column.
            sumN = mixNValue + cropNValue + 0.0;
            sumP = mixPValue + 0.0 + 0.0;
            sumK = mixKValue + 0.0 + 0.0;
            sumCa = cropCaValue + 0.0 + 0.0;
            sumMg = mixMgValue + 0.0 + mgMgValue;

            //SHOW VALUES
            String decimal = "%.1f";
            ratioN.setText(String.format("%s", String.format(decimal, ratioNValue)));
            ratioP.setText(String.format("%s", String.format(decimal, ratioPValue)));
            ratioK.setText(String.format("%s", String.format(decimal, ratioKValue)));
            ratioCa.setText(String.format("%s", String.format(decimal, ratioCaValue)));
            ratioMg.setText(String.format("%s", String.format(decimal, ratioMgValue)));
            mixN.setText(String.format("%s", String.format(decimal, mixNValue)));
            mixP.setText(String.format("%s", String.format(decimal, mixPValue)));
            mixK.setText(String.format("%s", String.format(decimal, mixKValue)));
            // mixCa has no field behind it, so it always shows 0.0, consistent with sumCa taking
            // only the crop value.
            mixCa.setText(String.format("%s", String.format(decimal, 0.0)));
            mixMg.setText(String.format("%s", String.format(decimal, mixMgValue)));
            // The second column shows zeros for N, P, K and Ca, matching the 0.0 terms in the
            // sums.
            mgN.setText(String.format("%s", String.format(decimal, 0.0)));
            mgP.setText(String.format("%s", String.format(decimal, 0.0)));
            mgK.setText(String.format("%s", String.format(decimal, 0.0)));
            mgCa.setText(String.format("%s", String.format(decimal, 0.0)));
            mgMg.setText(String.format("%s", String.format(decimal, mgMgValue)));
            cropN.setText(String.format("%s", String.format(decimal, cropNValue)));
            cropP.setText(String.format("%s", String.format(decimal, 0.0)));
            cropK.setText(String.format("%s", String.format(decimal, 0.0)));
            cropCa.setText(String.format("%s", String.format(decimal, cropCaValue)));
            cropMg.setText(String.format("%s", String.format(decimal, 0.0)));
            totalN.setText(String.format("%s",String.format(decimal, sumN)));
            totalP.setText(String.format("%s",String.format(decimal, sumP)));
            totalK.setText(String.format("%s",String.format(decimal, sumK)));
            totalCa.setText(String.format("%s",String.format(decimal, sumCa)));
            totalMg.setText(String.format("%s",String.format(decimal, sumMg)));

            // Two decimals, so very small amounts round down to 0.00 g. 0.0004 × 10 ml gives
            // 0.004, shown as "0.00 g".
            mbValue.setText(String.format("%s g",String.format("%.2f",mbGrams )));
            cnValue.setText(String.format("%s g",String.format("%.2f",cnGrams )));
            esValue.setText(String.format("%s g",String.format("%.2f",esGrams )));

            phFinal.setText(String.format("%s",String.format("%.2f",phFinalValue)));
            ecFinal.setText(String.format("%s",String.format("%.2f",ecFinalValue)));
            // ppm is rounded to a whole number. EC 1.7 on the 640 scale gives 1088.
            ppmFinal.setText(String.format("%s",String.format("%.0f",ppmFinalValue)));

            // Each total value comes from the crop branch, or from the ppm step for ppm, just like
            // the final values above.
            phTotal.setText(String.format("%s",String.format("%.2f",phTotalValue)));
            ecTotal.setText(String.format("%s",String.format("%.2f",ecTotalValue)));
            ppmTotal.setText(String.format("%s",String.format("%.0f",ppmTotalValue)));
        }
    }
}
