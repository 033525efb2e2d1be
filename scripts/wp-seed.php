<?php
// Installs WordPress into the (freshly created, empty) database and seeds it.
// Run by wordpress.sh: `php wp-seed.php`. Everything is created in a fixed order,
// so post/term/comment ids are the same on every run.
$_SERVER['HTTP_HOST'] = 'cn.site.example';
$_SERVER['REQUEST_URI'] = '/';
define('WP_INSTALLING', true);
define('WP_CONTENT_URL', 'http://cn.site.example/wp-content'); // the siteurl option does not exist yet
require '/usr/share/wordpress/wp-load.php';
require_once ABSPATH . 'wp-admin/includes/upgrade.php';
require_once ABSPATH . 'wp-admin/includes/image.php';

wp_install('Brand News', 'admin', 'admin@example.com', true, '', 'admin');
wp_set_current_user(1);
wp_update_user(['ID' => 1, 'display_name' => '新闻编辑部', 'nickname' => '新闻编辑部']);

// Drop the default "Hello world" post, sample page, privacy page and comment; restart ids at 1.
foreach ([1, 2, 3] as $id) wp_delete_post($id, true);
foreach ([$wpdb->posts, $wpdb->comments] as $table) $wpdb->query("ALTER TABLE $table AUTO_INCREMENT = 1");
update_option('wp_page_for_privacy_policy', 0);
update_option('uploads_use_yearmonth_folders', 0);   // => /wp-content/uploads/featured.jpg
wp_cache_flush();

global $wp_rewrite;
$wp_rewrite->set_permalink_structure('/archives/%post_id%');
$wp_rewrite->flush_rules(false);

// Categories right after install (term 1 is "Uncategorized"), then tags.
$terms = [];
foreach ([['华为', 'huawei'], ['小米', 'xiaomi'], ['宝马', 'bmw'], ['Apple', 'apple'], ['Zara', 'zara'], ['3M', '3m']] as [$name, $slug]) {
    $terms[$name] = wp_insert_term($name, 'category', ['slug' => $slug])['term_id'];
}
foreach ([['新品', 'new'], ['评测', 'review'], ['EV', 'ev']] as [$name, $slug]) {
    $terms[$name] = wp_insert_term($name, 'post_tag', ['slug' => $slug])['term_id'];
}

$image_url = wp_upload_dir()['baseurl'] . '/featured.jpg';
$img = "<img src=\"$image_url\" alt=\"\" width=\"1600\" height=\"1200\" />";

// [title, category, tags, content]; post i gets id i and is dated (15 - i) days ago.
$posts = [
    ['华为发布新款折叠屏手机', '华为', ['新品'], '<p>华为今天发布了新一代折叠屏手机，机身更轻更薄。</p><p>新机将于下月在国内上市。</p>'],
    ['Apple unveils Electric concept car', 'Apple', ['新品', 'EV'], '<p>Apple showed an Electric concept car at a private event.</p><p>No release date was announced.</p>'],
    ['宝马全新纯电动车型亮相', '宝马', [], '<p>宝马在车展上展示了全新的纯电动车型，续航大幅提升。</p>'],
    ['Zara opens flagship store in Shanghai', 'Zara', [], '<p>The new store covers three floors on Nanjing Road.</p>'],
    ['3M reports quarterly results', '3M', [], '<p>3M reported higher sales in its safety and industrial segment.</p><p>The outlook for the year is unchanged.</p>'],
    ['华为云业务持续增长', '华为', [], "<p>华为云第三季度收入同比增长。</p>$img<p>公司表示将继续加大投入。</p>"],
    ['BMW Electric SUV road test', '宝马', ['评测', 'EV'], '<p>We drove the new Electric SUV for a week.</p><p>Range and comfort were impressive.</p>'],
    ['Apple Watch health features explained', 'Apple', [], '<p>A look at the sensors and what they measure.</p>'],
    ['行业观察：零售市场新趋势', null, [], '<p>线上线下融合成为零售行业的新趋势。</p>'],
    ['华为折叠屏手机体验评测', '华为', ['评测'], '<p>我们使用这款折叠屏手机一周后，给出了详细的体验评测。</p><p>屏幕折痕明显减轻。</p>'],
    ['Zara 推出环保系列', 'Zara', [], '<p>Zara 推出了使用再生面料制作的环保系列服装。</p>'],
    ['3M Electric insulation materials', '3M', ['EV'], '<p>3M presented Electric insulation materials for battery packs.</p>'],
    ['iPhone sales grow in China', 'Apple', [], '<p>Shipments rose in the last quarter according to analysts.</p>'],
    ['华为智能汽车解决方案发布', '华为', ['新品'], "<p>华为发布了新的智能汽车解决方案。</p>$img<p>多家车企已宣布合作。</p>"],
];
foreach ($posts as $i => [$title, $cat, $tags, $content]) {
    $date = gmdate('Y-m-d H:i:s', time() - (14 - $i) * DAY_IN_SECONDS - HOUR_IN_SECONDS);
    $id = wp_insert_post([
        'post_title' => $title, 'post_content' => "$content<p>Source: Brand News</p>", 'post_status' => 'publish', 'post_author' => 1,
        'post_date' => $date, 'post_date_gmt' => $date,
        'post_category' => [$cat ? $terms[$cat] : 1],
        'tags_input' => array_map(fn($t) => $terms[$t], $tags),
    ], true);
    if (is_wp_error($id) || $id !== $i + 1) exit("post $i: unexpected id " . print_r($id, true) . "\n");
}

// One 1600x1200 JPEG (solid colour + shapes) as the featured image of every post.
$file = wp_upload_dir()['basedir'] . '/featured.jpg';
wp_mkdir_p(dirname($file));
$gd = imagecreatetruecolor(1600, 1200);
imagefill($gd, 0, 0, imagecolorallocate($gd, 30, 90, 160));
imagefilledellipse($gd, 800, 600, 700, 700, imagecolorallocate($gd, 250, 200, 40));
imagefilledrectangle($gd, 100, 1000, 1500, 1100, imagecolorallocate($gd, 240, 240, 240));
imagejpeg($gd, $file, 85);
$attachment = wp_insert_attachment([
    'post_title' => 'featured', 'post_mime_type' => 'image/jpeg', 'post_status' => 'inherit', 'guid' => $image_url,
], $file, 0, true);
wp_update_attachment_metadata($attachment, wp_generate_attachment_metadata($attachment, $file));
foreach (array_keys($posts) as $i) set_post_thumbnail($i + 1, $attachment);

// Approved comments on posts 14, 13 and 10.
foreach ([[14, '小王', '期待和更多车企合作！'], [14, 'Li Lei', 'Great news.'], [13, 'Anna', 'Interesting numbers.'], [10, '数码控', '折痕确实比上一代好多了。']] as [$post, $author, $text]) {
    wp_insert_comment(['comment_post_ID' => $post, 'comment_author' => $author, 'comment_author_email' => 'reader@example.com',
        'comment_content' => $text, 'comment_approved' => 1]);
}

echo "seeded: posts 1-14, featured media $attachment, categories " . json_encode($terms, JSON_UNESCAPED_UNICODE) . "\n";
