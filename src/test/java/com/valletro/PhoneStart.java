/*
 * Prints the heading and then each shown item, one per line, so a full start's output can be read
 * in the test log.
 */
package com.valletro;

import android.view.ViewGroup;
import android.widget.TextView;

import com.valletro.read.ReadPage;
import com.renmelin.kxx.single7108.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on Robolectric as a phone with an SD card runs it: launches WelcomePage, lets it
 * unpack the bundled book, follows it to ReadPage and prints what ReadPage shows. No test: it
 * asserts nothing and the plain test run leaves it out (mvn test -Dtest=PhoneStart runs it).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStart {

	@Test
	public void start() throws Exception {
		// Goes through the real first launch, including unpacking the bundled book onto the
		// emulated SD card.
		ReadPage page = Phone.openReader();
		System.out.println("== ReadPage");
		System.out.println(((TextView) page.findViewById(R.id.read_heading)).getText());
		ViewGroup content = (ViewGroup) page.findViewById(R.id.read_content);
		for (int i = 0; i < content.getChildCount(); i++) {
			System.out.println(((TextView) content.getChildAt(i)).getText());
		}
	}
}
