/*
 * Integer role IDs for each kind of user, plus the string key "role".
 */
package com.zalriren.snaphomework.constants;

public interface UserRole {
    int Principal = 2;
    int Teacher = 3;
    int Parent = 4;
    int Student = 5;
    int SchoolManager = 6;
    int Coordinator = 9;
    int OpenUser = 14;
    int Educator = 16;
    String Role = "role";
}
