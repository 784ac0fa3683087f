package com.elnoren.common.widget.ratiolayout;

/** Which side of a ratio layout drives the other: WIDTH scales the height, HEIGHT the width. */
enum RatioMode {
    WIDTH, HEIGHT
}
