package com.ui.menu2.bean;

/**
 * One search guide word; no field is read yet.
 */
public class SearchGuide {
}
