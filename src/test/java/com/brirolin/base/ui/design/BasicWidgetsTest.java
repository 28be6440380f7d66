/*
 * Robolectric tests that build each Basic* widget, either from an attribute set made in code or
 * with no attributes, and check the views it exposes. Each test constructs the widget directly,
 * with no activity or window. It then drives the widget with clicks, text or the enabled state,
 * and reads back visibility, text, colours and drawables.
 */
package com.brirolin.base.ui.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolin.base.ui.design.featured.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The Basic* widgets built from their XML attributes. */
@RunWith(RobolectricTestRunner.class)
public class BasicWidgetsTest {
    /**
     * One shared application context is enough because every widget is created and inspected
     * detached from any window.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void navigationTopShowsTitleAndBackIconFromAttributes() {
        // Only a left icon is given, so the left icon must become VISIBLE and the right icon must
        // stay GONE.
        BasicNavigationPageTop top = new BasicNavigationPageTop(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.navigation_title, "Select Wi-Fi")
                .addAttribute(R.attr.navigation_leftIcon, "@drawable/basic_icon_arrow_next_s")
                .build());

        assertEquals("Select Wi-Fi", top.getTitle().getText().toString());
        assertEquals(View.VISIBLE, top.getLeftIcon().getVisibility());
        assertEquals(View.GONE, top.getRightIcon().getVisibility());
    }

    @Test
    public void textFieldTakesHintAndIconAndReadsTrimmedText() {
        BasicTextFieldInput input = new BasicTextFieldInput(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.input_hint, "Wi-Fi name")
                .addAttribute(R.attr.input_rightIcon, "@drawable/basic_icon_arrow_next_s")
                .build());
        // The leading and trailing spaces are deliberate: getText must return "home-net" trimmed,
        // while the hint and the icon come from the attributes.
        input.setText("  home-net ");

        assertEquals("Wi-Fi name", input.getEdit().getHint().toString());
        assertEquals(View.VISIBLE, input.getRightIcon().getVisibility());
        assertEquals("home-net", input.getText());
    }

    @Test
    public void passwordEyeTogglesMasking() {
        // Made without attributes, the field starts masked; each click on the right icon flips the
        // transformation, so two clicks bring the masking back.
        BasicTextFieldInputPassword password = new BasicTextFieldInputPassword(context);
        assertTrue(password.getEdit().getTransformationMethod() instanceof PasswordTransformationMethod);

        password.getRightIcon().performClick();
        assertFalse(password.getEdit().getTransformationMethod() instanceof PasswordTransformationMethod);
        password.getRightIcon().performClick();
        assertTrue(password.getEdit().getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void selectCheckboxTogglesAndSwapsItsMark() {
        BasicCheckboxSelectS box = new BasicCheckboxSelectS(context);
        // getCurrent gives the drawable for the present state, so an identity comparison after the
        // click shows the state list moved to another mark.
        Drawable unchecked = box.getButtonDrawable().getCurrent();

        box.performClick();

        assertTrue(box.isChecked());
        assertNotSame(unchecked, box.getButtonDrawable().getCurrent());
    }

    @Test
    public void buttonUsesItsDisabledTextColourWhenDisabled() {
        // The colours are given as hex strings, red for enabled text and green for disabled text,
        // so the asserts can compare them with Color.RED and Color.GREEN.
        BasicButton button = new BasicButton(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.filled_text, "Next")
                .addAttribute(R.attr.filled_textColor, "#FF0000")
                .addAttribute(R.attr.filled_disabledTextColor, "#00FF00")
                .build());
        TextView text = button.findViewById(R.id.text);
        assertEquals("Next", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());

        // Disabling the button must recolour the inner text view, which shows the button passes
        // its enabled state down to that child.
        button.setEnabled(false);

        assertEquals(Color.GREEN, text.getCurrentTextColor());
    }

    @Test
    public void buttonMadeInCodeGetsTheDefaultSizeAndBackground() {
        // With no attribute set at all, the inner text view must still take its width from
        // basic_button_default_width and get a background drawable.
        TextView text = new BasicButton(context).findViewById(R.id.text);

        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.basic_button_default_width),
                text.getLayoutParams().width);
        assertNotNull(text.getBackground());
    }

    @Test
    public void inputDialogEnablesConfirmAtTheMinimalTrimmedLength() {
        BasicDialogInput dialog = new BasicDialogInput(context);
        // The minimum of 4 is counted after trimming: " abc " trims to 3 characters and keeps the
        // button disabled, while " abcd " trims to 4 and enables it.
        dialog.setMininalTextLength(4);
        dialog.setPositiveText("OK");
        AtomicReference<String> entered = new AtomicReference<>();
        // The listener type needs a return value, so null is returned after the entered text is
        // stored.
        dialog.setPositiveOnClicked(text -> { entered.set(text); return null; });
        EditText edit = dialog.findViewById(R.id.edit_text);
        BasicButton positive = dialog.findViewById(R.id.positive);

        edit.setText(" abc ");
        assertFalse(positive.isEnabled());
        edit.setText(" abcd ");
        assertTrue(positive.isEnabled());

        // Clicking the enabled button must hand the trimmed text "abcd", not the raw field
        // contents, to the listener.
        positive.performClick();
        assertEquals("abcd", entered.get());
    }
}
