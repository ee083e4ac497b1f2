/*
 * Drives MainActivity under Robolectric the way a user would, then checks what the result cells
 * show. A fresh activity is built before each test. Helpers find keypad buttons by their exact
 * label, click them or pick spinner items by text, and after every action they idle the main
 * looper so the activity's handlers have run before anything is read. Cells are read back as one
 * space-joined string per row, so each expected value lists its cells in the row array's order.
 * Most tests start from pepper700() and a typed 10, so their numbers are the worked example's,
 * scaled by volume, strength, unit or scale.
 */
package com.garvidex.nutricalcformasterblend;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each job of the calculator through its own layout: keys by their buttons' onClick, spinners by
 * selection, the switch and the unit button by a click.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each array lists a group's cell ids in the order cells() joins them; GRAMS gives mb, cn and
     * es, so "9.00 g 9.00 g 4.00 g" reads in that order.
     */
    private static final int[] GRAMS = {R.id.textView_mb_v, R.id.textView_cn_v, R.id.textView_es_v};
    private static final int[] PH_EC_PPM = {R.id.textView_ph_vf, R.id.textView_ph_vt, R.id.textView_ec_vf, R.id.textView_ec_vt, R.id.textView_ppm_vf, R.id.textView_ppm_vt};
    private static final int[] RATIO = {R.id.textView_r_n, R.id.textView_r_p, R.id.textView_r_k, R.id.textView_r_c, R.id.textView_r_m};
    private static final int[] MIX = {R.id.textView_m_n, R.id.textView_m_p, R.id.textView_m_k, R.id.textView_m_c, R.id.textView_m_m};
    private static final int[] MG = {R.id.textView_mg_n, R.id.textView_mg_p, R.id.textView_mg_k, R.id.textView_mg_c, R.id.textView_mg_m};
    private static final int[] CROP = {R.id.textView_c_n, R.id.textView_c_p, R.id.textView_c_k, R.id.textView_c_c, R.id.textView_c_m};
    private static final int[] TOTAL = {R.id.textView_t_n, R.id.textView_t_p, R.id.textView_t_k, R.id.textView_t_c, R.id.textView_t_m};
    private static final String DEFAULT_ROW = "0.00 0.00 0.00 0.00 0.00";

    private MainActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    //The layout's button with this label
    private Button key(String label) {
        // findViewsWithText matches case-insensitively on any text that contains the label, so "l"
        // also finds the Clear button; the loop keeps only a Button whose text equals the label
        // exactly.
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
                return (Button) view;
            }
        }
        throw new AssertionError("no button " + label);
    }

    private void press(String label) {
        key(label).performClick();
        // Idling runs whatever the click handler posted before the caller reads the display or
        // cells.
        shadowOf(getMainLooper()).idle();
    }

    private void type(String keys) {
        // Each character is pressed as its own key, so "10" clicks 1 then 0, and only
        // single-character labels can be typed this way.
        for (char key : keys.toCharArray()) {
            press(String.valueOf(key));
        }
    }

    private void select(int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                // Idling lets the selection change reach the activity's listener before any cell
                // is read.
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private String items(int spinnerId) {
        Spinner spinner = activity.findViewById(spinnerId);
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.append(i == 0 ? "" : ", ").append(spinner.getItemAtPosition(i));
        }
        return items.toString();
    }

    private String cells(int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(texts.length() == 0 ? "" : " ").append(((TextView) activity.findViewById(id)).getText());
        }
        return texts.toString();
    }

    private String display() {
        return ((EditText) activity.findViewById(R.id.displayEditText)).getText().toString();
    }

    //Pepper on 4-18-38, on the 700 scale, as in the worked example
    private void pepper700() {
        select(R.id.spinnerFormula, "MASTERBLEND 4-18-38");
        select(R.id.spinnerFormulaPlant, "PEPPER");
        select(R.id.spinnerScale, "1 EC = TDS 700");
    }

    private void assertDefaults() {
        assertEquals("0.00 g 0.00 g 0.00 g", cells(GRAMS));
        // At rest the ppm pair shows a bare 0, unlike the two-decimal ph and ec cells.
        assertEquals("0.00 0.00 0.00 0.00 0 0", cells(PH_EC_PPM));
        for (int[] row : new int[][]{RATIO, MIX, MG, CROP, TOTAL}) {
            assertEquals(DEFAULT_ROW, cells(row));
        }
    }

    @Test
    public void opensCalculator() {
        assertFalse(activity.getSupportActionBar().isShowing());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("", display());
        assertEquals("l", cells(R.id.btnUnit));
        assertEquals(false, ((Switch) activity.findViewById(R.id.switchStr)).isChecked());
        assertEquals("MASTERBLEND 4-18-38, MASTERBLEND 5-11-26, MASTERBLEND 8-15-36", items(R.id.spinnerFormula));
        assertEquals("1 EC = TDS 500, 1 EC = TDS 640, 1 EC = TDS 700", items(R.id.spinnerScale));
        assertEquals("PEPPER", ((Spinner) activity.findViewById(R.id.spinnerFormulaPlant)).getSelectedItem());
        assertEquals("MB 4-18-38", cells(R.id.textView_m));
        assertDefaults();
        // Keys wired through the layout's onClick also report a listener, so this checks that
        // every keypad button is connected.
        for (String label : new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "Back", "Clear"}) {
            assertTrue(label, key(label).hasOnClickListeners());
        }
    }

    @Test
    public void typedVolumeGivesTheWorkedExample() {
        pepper700();
        type("10");
        assertEquals("10", display());
        // Grams scale with the volume: 10 gives 9.00, 9.00 and 4.00, which is 0.90, 0.90 and 0.40
        // per unit of volume.
        assertEquals("9.00 g 9.00 g 4.00 g", cells(GRAMS));
        assertEquals("190.0 45.0 285.0 130.0 40.0", cells(RATIO));
        assertEquals("36.0 70.7 285.0 0.0 1.8", cells(MIX));
        assertEquals("0.0 0.0 0.0 0.0 43.5", cells(MG));
        assertEquals("140.0 0.0 0.0 171.0 0.0", cells(CROP));
        // Each TOTAL cell is its MIX, MG and CROP cells added: 36.0 + 0.0 + 140.0 = 176.0 and 1.8
        // + 43.5 + 0.0 = 45.3.
        assertEquals("176.0 70.7 285.0 171.0 45.3", cells(TOTAL));
        // The ppm pair is the ec pair times the scale: 2.00 × 700 = 1400 and 3.00 × 700 = 2100.
        assertEquals("5.80 6.30 2.00 3.00 1400 2100", cells(PH_EC_PPM));
        //A digit goes in at the cursor
        ((EditText) activity.findViewById(R.id.displayEditText)).setSelection(0);
        type("2");
        assertEquals("210", display());
        // 210 × 0.90 = 189.00 and 210 × 0.40 = 84.00.
        assertEquals("189.00 g 189.00 g 84.00 g", cells(GRAMS));
    }

    @Test
    public void decimalPointWaitsForADigit() {
        pepper700();
        type(".");
        assertEquals(".", display());
        // A lone point is not yet a number, so every cell keeps its default until a digit follows.
        assertDefaults();
        type("5");
        // ".5" counts as half: 0.5 × 0.90 = 0.45 and 0.5 × 0.40 = 0.20.
        assertEquals("0.45 g 0.45 g 0.20 g", cells(GRAMS));
    }

    @Test
    public void backspaceDeletesBeforeTheCursor() {
        pepper700();
        type("150");
        ((EditText) activity.findViewById(R.id.displayEditText)).setSelection(2);
        // With the cursor after "15", Back removes the 5 and leaves "10" with the 10-litre grams.
        press("Back");
        assertEquals("10", display());
        assertEquals("9.00 g 9.00 g 4.00 g", cells(GRAMS));
    }

    @Test
    public void backspaceLeavingNoNumberResetsEveryCell() {
        pepper700();
        type("1");
        assertEquals("0.90 g 0.90 g 0.40 g", cells(GRAMS));
        // Removing the only digit empties the display, and the cells go back to their defaults
        // rather than keeping the 1-litre values.
        press("Back");
        assertEquals("", display());
        assertDefaults();
        //Nothing before the cursor: nothing happens
        press("Back");
        assertEquals("", display());
    }

    @Test
    public void clearEmptiesTheDisplayAndResetsEveryCell() {
        pepper700();
        type("10");
        press("Clear");
        assertEquals("", display());
        assertDefaults();
    }

    @Test
    public void formulaSwapsThePlantListAndLabel() {
        // The volume is typed once and stays 10 while the formula changes, so each swap recomputes
        // the grams without retyping.
        type("10");
        select(R.id.spinnerFormula, "MASTERBLEND 5-11-26");
        assertEquals("MB 5-11-26", cells(R.id.textView_m));
        assertEquals("PEPPER, TOMATO, LETTUCE 150ppm N, LETTUCE 200ppm N, MELON, STRAWBERRY, CUCUMBER", items(R.id.spinnerFormulaPlant));
        //5-11-26 never sets the es amount
        assertEquals("13.20 g 8.00 g 0.00 g", cells(GRAMS));
        assertEquals("66.0 63.4 285.0 0.0 41.1", cells(MIX));
        select(R.id.spinnerFormula, "MASTERBLEND 8-15-36");
        assertEquals("MB 8-15-36", cells(R.id.textView_m));
        assertEquals("LETTUCE 200ppm N FS, LETTUCE 150ppm N FS, LETTUCE 100ppm N HS, LETTUCE 118ppm N S", items(R.id.spinnerFormulaPlant));
        assertEquals("6.00 g 9.80 g 3.70 g", cells(GRAMS));
        select(R.id.spinnerFormula, "MASTERBLEND 4-18-38");
        assertEquals("MB 4-18-38", cells(R.id.textView_m));
        // Going back restores the 4-18-38 list, with its extra entry, and the worked example's
        // grams.
        assertEquals("PEPPER, TOMATO, LETTUCE 150ppm N, MHPGardner 2-1-2, LETTUCE 200ppm N, MELON, STRAWBERRY, CUCUMBER", items(R.id.spinnerFormulaPlant));
        assertEquals("9.00 g 9.00 g 4.00 g", cells(GRAMS));
    }

    @Test
    public void plantGivesItsOwnRows() {
        pepper700();
        type("10");
        select(R.id.spinnerFormulaPlant, "TOMATO");
        assertEquals("190.0 40.0 310.0 150.0 45.0", cells(RATIO));
        assertEquals("39.2 77.6 309.0 0.0 2.0", cells(MIX));
        assertEquals("0.0 0.0 0.0 0.0 44.0", cells(MG));
        assertEquals("147.0 0.0 0.0 181.0 0.0", cells(CROP));
        // Tomato's total follows the same sum: 39.2 + 0.0 + 147.0 = 186.2 and 2.0 + 44.0 + 0.0 =
        // 46.0.
        assertEquals("186.2 77.6 309.0 181.0 46.0", cells(TOTAL));
        // On the 700 scale, tomato's ec pair gives 2.00 × 700 = 1400 and 5.00 × 700 = 3500.
        assertEquals("5.50 6.50 2.00 5.00 1400 3500", cells(PH_EC_PPM));
        assertEquals("9.80 g 9.50 g 4.00 g", cells(GRAMS));
    }

    @Test
    public void everyPlantOfEveryFormulaReachesItsCase() {
        type("10");
        for (String formula : new String[]{"MASTERBLEND 4-18-38", "MASTERBLEND 5-11-26", "MASTERBLEND 8-15-36"}) {
            select(R.id.spinnerFormula, formula);
            Spinner plants = activity.findViewById(R.id.spinnerFormulaPlant);
            for (int i = 0; i < plants.getCount(); i++) {
                // Plants are selected by position rather than name, so a plant added to a list is
                // covered without changing this test.
                plants.setSelection(i);
                shadowOf(getMainLooper()).idle();
                // A plant that leaves the mb cell at 0.00 g fails, and the message names the
                // formula and the plant.
                assertNotEquals(formula + " " + plants.getSelectedItem(), "0.00 g", cells(R.id.textView_mb_v));
            }
        }
    }

    @Test
    public void scaleSetsPpm() {
        pepper700();
        type("10");
        assertEquals("1400 2100", cells(R.id.textView_ppm_vf, R.id.textView_ppm_vt));
        select(R.id.spinnerScale, "1 EC = TDS 640");
        // 2.00 × 640 = 1280 and 3.00 × 640 = 1920; the 500 scale then gives 1000 and 1500.
        assertEquals("1280 1920", cells(R.id.textView_ppm_vf, R.id.textView_ppm_vt));
        select(R.id.spinnerScale, "1 EC = TDS 500");
        assertEquals("1000 1500", cells(R.id.textView_ppm_vf, R.id.textView_ppm_vt));
    }

    @Test
    public void halfStrengthHalvesEcAndGrams() {
        pepper700();
        type("10");
        activity.findViewById(R.id.switchStr).performClick();
        // Half strength halves the ec pair, and so ppm (1.00 × 700 = 700, 1.50 × 700 = 1050), and
        // halves the grams, while ratio, mix and crop keep their full-strength values.
        assertEquals("5.80 6.30 1.00 1.50 700 1050", cells(PH_EC_PPM));
        assertEquals("4.50 g 4.50 g 2.00 g", cells(GRAMS));
        assertEquals("190.0 45.0 285.0 130.0 40.0", cells(RATIO));
        assertEquals("36.0 70.7 285.0 0.0 1.8", cells(MIX));
        assertEquals("140.0 0.0 0.0 171.0 0.0", cells(CROP));
        activity.findViewById(R.id.switchStr).performClick();
        assertEquals("9.00 g 9.00 g 4.00 g", cells(GRAMS));
    }

    @Test
    public void unitButtonTogglesLitresAndGallons() {
        pepper700();
        type("10");
        // The click relabels the unit button "gl", so the next press must use that label.
        press("l");
        assertEquals("gl", cells(R.id.btnUnit));
        // The same 10 now counts as gallons: 9.00 × about 3.785 gives 34.07 and 4.00 × 3.785 gives
        // 15.14.
        assertEquals("34.07 g 34.07 g 15.14 g", cells(GRAMS));
        press("gl");
        assertEquals("l", cells(R.id.btnUnit));
        assertEquals("9.00 g 9.00 g 4.00 g", cells(GRAMS));
    }

    @Test
    public void displayTakesSixCharactersAndOnePoint() {
        // The second point is ignored, so "1.2." shows "1.2".
        type("1.2.");
        assertEquals("1.2", display());
        type("34567");
        // Input stops at six characters, the point included: "1.2" takes 3, 4 and 5, then drops 6
        // and 7.
        assertEquals("1.2345", display());
        press("Clear");
        type("1234567");
        assertEquals("123456", display());
    }
}
