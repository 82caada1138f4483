/*
 * Plain holder for the user profile as four ints. AccountConfig persists them comma-joined in
 * field order sex, age, height, weight, so a bean of 1, 30, 165, 550 is saved as "1,30,165,550".
 */
package com.callaro.admin.callaro.bean;

/**
 * 用户信息: 性别(0 男 1 女), 年龄, 身高(cm), 体重(0.1kg)
 */
public class UserInfoBean {
    private int sex;
    private int age;
    private int height;
    private int weight;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
