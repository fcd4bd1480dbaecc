/*
 * Builds the sign-up screen: the title, the add-image link, five text fields with hints, a terms
 * checkbox and a next button. onCreate calls findViews first, because every later line uses the
 * views it stores. Labels from string resources are rendered as HTML, and a bold or light typeface
 * is applied. The next button opens Landing_page without reading the fields or the checkbox.
 */
package com.telderia.foodz;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telderia.foodz.Font.TypeFont;

public class SignupActivity extends AppCompatActivity {
    private TextView title, addImage;
    /**
     * Each TextInputLayout wraps the EditText with the matching name. The layouts take the hint
     * and typeface, and the EditTexts hold the entered text.
     */
    private TextInputLayout firstName, lastName, email, emailConfirmation, nickName;
    private EditText firstNameEdittext, lastNameEdittext, emailEdittext, emailConfirmationEdittext, nicknameEdittext;
    private CheckBox agree;
    private Button next_step;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        findViews();


        // Html.fromHtml lets the string resource carry markup such as bold or colour, which plain
        // setText would show as raw tags.
        title.setText(Html.fromHtml(getResources().getString(R.string.signup_title)));
        title.setTypeface(TypeFont.setFontBold(this));

        addImage.setText(Html.fromHtml(getResources().getString(R.string.add_image)));
        addImage.setTypeface(TypeFont.setFontLight(this));

        // The hint is set on the TextInputLayout rather than on the EditText, so the floating
        // label shows it.
        firstName.setHint(getResources().getString(R.string.first_name));
        firstName.setTypeface(TypeFont.setFontLight(this));

        lastName.setHint(getResources().getString(R.string.last_name));
        lastName.setTypeface(TypeFont.setFontLight(this));

        email.setHint(getResources().getString(R.string.email));
        email.setTypeface(TypeFont.setFontLight(this));

        emailConfirmation.setHint(getResources().getString(R.string.email_confirmation));
        emailConfirmation.setTypeface(TypeFont.setFontLight(this));

        nickName.setHint(getResources().getString(R.string.nick_name));
        nickName.setTypeface(TypeFont.setFontLight(this));

        // The terms text is also parsed as HTML, so markup in the resource shows as formatting.
        agree.setText(Html.fromHtml(getResources().getString(R.string.terms)));
        agree.setTypeface(TypeFont.setFontLight(this));

        next_step.setText(R.string.next_step);
        agree.setTypeface(TypeFont.setFontBold(this));

        next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This screen is not finished, so back from Landing_page returns to it. The field
                // values are not passed along in the Intent.
                Intent mainActivity = new Intent(SignupActivity.this,Landing_page.class);
                startActivity(mainActivity);
            }
        });


    }

    /**
     * Must run after setContentView, because findViewById searches the layout set there. An id
     * missing from activity_signup would return null and make the setters in onCreate fail.
     */
    private void findViews() {
        title = (TextView) findViewById(R.id.title);
        addImage = (TextView) findViewById(R.id.add_image);

        firstName = (TextInputLayout) findViewById(R.id.first_name);
        firstNameEdittext = (EditText) findViewById(R.id.first_name_edittext);

        lastName = (TextInputLayout) findViewById(R.id.last_name);
        lastNameEdittext = (EditText) findViewById(R.id.last_name_edittext);

        email = (TextInputLayout) findViewById(R.id.email);
        emailEdittext = (EditText) findViewById(R.id.email_edittext);

        emailConfirmation = (TextInputLayout) findViewById(R.id.email_confirmation);
        emailConfirmationEdittext = (EditText) findViewById(R.id.email_confirmation_edittext);

        nickName = (TextInputLayout) findViewById(R.id.nick_name);
        nicknameEdittext = (EditText) findViewById(R.id.nickname_edittext);

        agree = (CheckBox) findViewById(R.id.agree);
        next_step = (Button)findViewById(R.id.next_step);
    }
}
