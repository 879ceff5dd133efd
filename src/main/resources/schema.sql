create table if not exists korisnici (
    username varchar(255) primary key,
    password varchar(255),
    firstname varchar(255),
    lastname varchar(255)
);
