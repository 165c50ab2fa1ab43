-- 爬虫的表：网站、URL模式、文章
create table if not exists website (
	id int not null auto_increment primary key,
	name varchar(64) not null,
	webname varchar(128),
	website varchar(255) not null,
	status int not null default 1
) default charset=utf8mb4;

create table if not exists pattern (
	id int not null auto_increment primary key,
	type varchar(32),
	urlpattern varchar(255) not null,
	titleselect varchar(255) not null,
	authorselect varchar(255) not null,
	contentselect varchar(255) not null,
	websiteid int not null,
	status int not null default 1
) default charset=utf8mb4;

create table if not exists article (
	id int not null auto_increment primary key,
	title varchar(100) not null,
	content mediumtext,
	author varchar(64),
	intime datetime not null,
	patternid int not null,
	websiteid int not null,
	url varchar(1024) not null,
	hashurl char(32) not null
) default charset=utf8mb4;
