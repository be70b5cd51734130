/*
 * An activity whose only lifecycle work is inflating its layout in onCreate; the other methods
 * stand alone, sharing no state and calling none of each other. They print a greeting, run loops
 * with empty bodies, return the current time as a new Date, throw a RuntimeException wrapping a
 * checked Exception, or read the system clock up to three times and print which of three outcomes
 * it saw.
 */
package com.sample.app.ui.filler;

import android.app.Activity;
import android.os.Bundle;

import com.sample.app.R;

import java.util.Date;

public class FillerActivity extends Activity {
	/**
	 * Each sayHello method ignores its argument array and writes the same line to standard output,
	 * so the array can be null.
	 */
	public static void sayHelloOne(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloTwo(String args[]) {
        System.out.println("Hello");
    }

    public static void sayHelloThree(String args[]) {
        System.out.println("Hello");
    }

    public static void sayHelloFour(String args[]) {
        System.out.println("Hello");
    }

    public static void sayHelloFive(String args[]) {
        System.out.println("Hello");
    }

    public static void sayHelloSix(String args[]) {
        System.out.println("Hello");
    }

    public static void sayHelloSeven(String args[]) {
        System.out.println("Hello");
    }

    public void spinAlpha() {
        // The loop body is empty, so the ten iterations have no observable effect beyond spending
        // time.
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Each call builds a new Date holding the time of the call, so callers never share an
     * instance.
     */
    public Date currentDate() {
        return new Date();
    }

    public void raiseFailureOne() {
        // The checked Exception is caught straight away and rethrown as the cause of a
        // RuntimeException, so the method needs no throws clause and always ends by throwing.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseFailureTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void reportClockOne() {
        // Three clock reads decide the message: a second read below the first means the clock
        // stepped back; otherwise a third read equal to the first prints the stood-still line. For
        // example, reads of 1000, 1000, 1000 print that line, while 1000, 1000, 1001 print the
        // moving-forward line.
        long initial = System.currentTimeMillis();
        if (System.currentTimeMillis() < initial)
            System.out.println("Time travelling, woo hoo!");
        else {
            long t = System.currentTimeMillis();
            System.out.println(t == initial ? "Time stood still!" : "Ok, time still moving forward");
        }
    }

    public void reportClockTwo() {
        // Same logic as reportClockOne; the parentheses around the comparison change nothing.
        long initial = System.currentTimeMillis();
        if (System.currentTimeMillis() < initial)
            System.out.println("Time travelling, woo hoo!");
        else {
            long t = System.currentTimeMillis();
            System.out.println((t == initial) ? "Time stood still!" : "Ok, time still moving forward");
        }
    }

    public Date freshDate() {
        return new Date();
    }

    public Date timestampNow() {
        return new Date();
    }

    /**
     * Behaves like raiseFailureOne: the RuntimeException always escapes to the caller.
     */
    public void raiseFailureThree() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date dateSnapshot() {
        return new Date();
    }

    public void spinBeta() {
        // Another empty ten-step loop with nothing to observe.
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinGamma() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinDelta() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public Date newTimestamp() {
        return new Date();
    }

    public void reportClockThree() {
        // Same three-read clock check; a wall-clock adjustment between the first two reads is what
        // prints the time-travelling line.
        long initial = System.currentTimeMillis();
        if (System.currentTimeMillis() < initial)
            System.out.println("Time travelling, woo hoo!");
        else {
            long t = System.currentTimeMillis();
            System.out.println(t == initial ? "Time stood still!" : "Ok, time still moving forward");
        }
    }

    public void raiseFailureFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseFailureFive() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void spinEpsilon() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void raiseFailureSix() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseFailureSeven() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseFailureEight() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass call must come first; Android raises an exception if onCreate returns
        // without reaching it.
        super.onCreate(savedInstanceState);
        // Inflates the screen from the layout resource; R.layout ids are generated at build time,
        // so renaming the layout file requires updating this reference.
        setContentView(R.layout.ic_hfqz_aimh_tkap_ui_znvbse4_activity_zmbgllb37);
    }

    public void raiseFailureNine() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date dateAlpha() {
        return new Date();
    }

    public void raiseFailureTen() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date dateNow() {
        return new Date();
    }

    public void spinZeta() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Always throws, so a caller's statements after this call run only if the caller catches the
     * RuntimeException.
     */
    public void raiseFailureEleven() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void spinEta() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void reportClockFour() {
        // Same output rules as the other reportClock methods: only a backward step between the
        // first two reads prints the first message.
        long initial = System.currentTimeMillis();
        if (System.currentTimeMillis() < initial)
            System.out.println("Time travelling, woo hoo!");
        else {
            long t = System.currentTimeMillis();
            System.out.println(t == initial ? "Time stood still!" : "Ok, time still moving forward");
        }
    }

    public void spinTheta() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinIota() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinKappa() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public Date lateDate() {
        return new Date();
    }

    public void raiseFailureTwelve() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void spinLambda() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void reportClockFive() {
        // If the second read is below the first, the third read is skipped.
        long initial = System.currentTimeMillis();
        if (System.currentTimeMillis() < initial)
            System.out.println("Time travelling, woo hoo!");
        else {
            long t = System.currentTimeMillis();
            System.out.println((t == initial) ? "Time stood still!" : "Ok, time still moving forward");
        }
    }

    public void reportClockSix() {
        // Prints exactly one line per call.
        long initial = System.currentTimeMillis();
        if (System.currentTimeMillis() < initial)
            System.out.println("Time travelling, woo hoo!");
        else {
            long t = System.currentTimeMillis();
            System.out.println(t == initial ? "Time stood still!" : "Ok, time still moving forward");
        }
    }

}
