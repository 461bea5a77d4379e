/*
 * A teacher's name and image, Serializable like the product beans.
 */
package com.eldatia.jsjk.app.model;

import java.io.Serializable;

public class TeacherBean implements Serializable {
    public String name;
    public String img;
}
