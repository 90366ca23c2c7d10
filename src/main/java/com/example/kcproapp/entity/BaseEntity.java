/*
 * Declares an empty base class that adds no fields or behavior to Object.
 */
package com.example.kcproapp.entity;

public class BaseEntity {
}
