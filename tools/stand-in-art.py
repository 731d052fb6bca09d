#!/usr/bin/env python3
"""Stand-in art for the images the recovered sources name but do not hold: one solid shape each, in colours that
tell neighbours and states apart. Images that the code decodes as bitmaps (the QR code's logo, the chat's emoji and
default head) are PNG files of the size they are shown at; the others are XML shapes. Run from the project's root."""
import colorsys, os, re, struct, zlib

RES = 'src/main/res'

# name: (shape, colour, size in dp)
SHAPES = {
    'ic_arrow_up': ('rectangle', '#FF1E88E5', 12),
    'ic_arrow_down': ('oval', '#FF757575', 12),
    'ic_close': ('rectangle', '#FFE53935', 24),
    'ic_camera_switch': ('rectangle', '#FF43A047', 24),
    'ic_take_photo': ('oval', '#FFFFFFFF', 24),
    'ic_favorite_printer': ('oval', '#FFFFA000', 24),
    'ic_signed': ('oval', '#FF9E9E9E', 48),
    'img_default_user_head': ('oval', '#FF78909C', 48),
    'img_image_error': ('rectangle', '#FFE57373', 48),
    'yst_add_img': ('rectangle', '#FF90CAF9', 48),
    'yst_app_noti_icon': ('oval', '#FF1E88E5', 24),
    'yst_btn_cancel': ('oval', '#FFBDBDBD', 24),
    'yst_btn_pf_1': ('oval', '#FFE53935', 36),
    'yst_btn_pf_2': ('oval', '#FFFB8C00', 36),
    'yst_btn_pf_3': ('oval', '#FFFDD835', 36),
    'yst_btn_pf_4': ('oval', '#FF7CB342', 36),
    'yst_btn_pf_5': ('oval', '#FF2E7D32', 36),
    'yst_chat_audio_left_1': ('rectangle', '#FFBBDEFB', 24),
    'yst_chat_audio_left_2': ('rectangle', '#FF64B5F6', 24),
    'yst_chat_audio_left_3': ('rectangle', '#FF1E88E5', 24),
    'yst_chat_audio_right_1': ('rectangle', '#FFC8E6C9', 24),
    'yst_chat_audio_right_2': ('rectangle', '#FF81C784', 24),
    'yst_chat_audio_right_3': ('rectangle', '#FF43A047', 24),
    'yst_chat_iv_audio': ('oval', '#FFE53935', 80),
    'yst_chat_iv_audio_cancel': ('rectangle', '#FF757575', 80),
    'yst_chat_setting': ('rectangle', '#FF607D8B', 24),
    'yst_chatnew_iv_boardkey': ('rectangle', '#FF1E88E5', 36),
    'yst_chatnew_iv_imgbq': ('oval', '#FFFFB300', 36),
    'yst_chatnew_iv_more': ('rectangle', '#FF8E24AA', 36),
    'yst_chatnew_iv_sound': ('oval', '#FF43A047', 36),
    'yst_def_img': ('rectangle', '#FFB0BEC5', 48),
    'yst_keyboard_del': ('rectangle', '#FFEF5350', 24),
    'yst_pulltorefresh_down_arrow': ('oval', '#FF78909C', 24),
    'yst_pulltorefresh_up_arrow': ('rectangle', '#FF78909C', 24),
    'yst_video_play_icon': ('oval', '#FF37474F', 48),
}

# name: (colour, size in px at the base density): a filled circle
BITMAPS = {'ic_launcher': ('#FF1E88E5', 48), 'yst_def_userimg': ('#FF78909C', 64)}
for i in range(1, 23):
    r, g, b = colorsys.hsv_to_rgb((i - 1) / 22.0, 0.75, 0.9)
    BITMAPS['emoji_%d' % i] = ('#FF%02X%02X%02X' % (int(r * 255), int(g * 255), int(b * 255)), 24)


def shape_xml(shape, colour, size):
    return ('<shape xmlns:android="http://schemas.android.com/apk/res/android" android:shape="%s">\n'
            '    <solid android:color="%s" />\n'
            '    <size android:width="%ddp" android:height="%ddp" />\n'
            '</shape>\n') % (shape, colour, size, size)


def circle_png(colour, size):
    rgba = bytes(int(colour[i:i + 2], 16) for i in (3, 5, 7, 1))
    c, rows = (size - 1) / 2.0, b''
    for y in range(size):
        rows += b'\0' + b''.join(rgba if (x - c) ** 2 + (y - c) ** 2 <= (size / 2.0) ** 2 else b'\0\0\0\0'
                                 for x in range(size))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


values = os.path.join(RES, 'values/yst_drawables.xml')
with open(values, encoding='utf-8') as f:
    kept = [line for line in f if not re.search(r'name="(%s)"' % '|'.join(list(SHAPES) + list(BITMAPS)), line)]
with open(values, 'w', encoding='utf-8') as f:
    f.writelines(kept)
for name, spec in SHAPES.items():
    with open(os.path.join(RES, 'drawable', name + '.xml'), 'w', encoding='utf-8') as f:
        f.write(shape_xml(*spec))
for name, spec in BITMAPS.items():
    if os.path.exists(os.path.join(RES, 'drawable', name + '.xml')):
        os.remove(os.path.join(RES, 'drawable', name + '.xml'))
    with open(os.path.join(RES, 'drawable', name + '.png'), 'wb') as f:
        f.write(circle_png(*spec))
