package com.tuya.smart.panel.base.bean;

/** A complex number for LightRecorder's FFT. */
public class Complex {
    public double real;
    public double image;

    public Complex() {
    }

    public Complex(double real) {
        this(real, 0);
    }

    public Complex(double real, double image) {
        this.real = real;
        this.image = image;
    }

    /** The product of this and c. */
    public Complex cc(Complex c) {
        return new Complex(real * c.real - image * c.image, real * c.image + image * c.real);
    }

    /** This minus c. */
    public Complex cut(Complex c) {
        return new Complex(real - c.real, image - c.image);
    }

    /** This plus c. */
    public Complex sum(Complex c) {
        return new Complex(real + c.real, image + c.image);
    }

    /** The magnitude, truncated. */
    public int getIntValue() {
        return (int) Math.sqrt(real * real + image * image);
    }
}
